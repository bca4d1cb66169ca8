package com.cylezo.ui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.Navigation;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cylezo.R;
import com.cylezo.databinding.ShareDialogBinding;

/**
 * Bottom sheet that copies the app's Google Play listing link to the clipboard.
 */
public class ShareDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private ShareDialogBinding binding;

    private void navigateBack() {
        Navigation.findNavController(r1()).q();
    }

    @Override
    public void M0() {
        super.M0();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void b() {
                navigateBack();
            }
        };
        // Registered with this fragment as its lifecycle owner, so back handling follows this
        // fragment's lifecycle.
        p1().c().addCallback(this, callback);
    }

    @Override
    public void onClick(View view) {
        if (view == binding.buttonCopyLink) {
            ClipboardManager clipboard = (ClipboardManager) p1().getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is app_name. The link is built from p1().getPackageName(), so it
            // always names the running package.
            ClipData clip = ClipData.newPlainText(T(R.string.app_name), "https://play.google.com/store/apps/details?id=" + p1().getPackageName());
            // Without a clipboard service nothing is copied and no toast is shown, yet the sheet
            // still reaches K1().
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
                Toast.makeText(q1(), T(R.string.share_link_copy_successfully), Toast.LENGTH_SHORT).show();
            }
        } else if (view != binding.buttonClose) {
            return;
        }
        K1();
    }

    @Override
    public void r0(Bundle savedInstanceState) {
        super.r0(savedInstanceState);
        setStyle(0, R.style.BottomSheetDialogTheme);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = ShareDialogBinding.inflate(inflater);
        this.binding.buttonCopyLink.setOnClickListener(this);
        this.binding.buttonClose.setOnClickListener(this);
        return this.binding.m();
    }

}
