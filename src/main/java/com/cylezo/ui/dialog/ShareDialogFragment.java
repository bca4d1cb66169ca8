/*
 * Shows a bottom sheet that copies this package's web store link to the clipboard and then closes;
 * a separate Close button only closes it. Back presses pop the navigation back stack via a
 * callback added in onAttach. Both buttons route through onClick, which compares the clicked view
 * with the binding fields.
 */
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
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cylezo.R;
import com.cylezo.databinding.ShareDialogBinding;

public class ShareDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private ShareDialogBinding binding;

    private void navigateBack() {
        NavHostFragment.findNavController(this).popBackStack();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Enabled at creation and owned by this fragment's lifecycle, so it stops handling back
        // once the fragment is destroyed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                navigateBack();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onClick(View view) {
        if (view == binding.buttonCopyLink) {
            // The cast service may be null, which the check below handles.
            ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is app_name. The link is built from requireActivity().getPackageName(), so it
            // always names the running package.
            ClipData clip = ClipData.newPlainText(getString(R.string.app_name), "https://play.google.com/store/apps/details?id=" + requireActivity().getPackageName());
            // Without a clipboard service nothing is copied and no toast is shown, yet the sheet
            // still reaches dismiss().
            if (clipboard != null) {
                // Replaces whatever was on the clipboard, and the toast confirms it. For a package
                // a.b, the copied text ends in details?id=a.b.
                clipboard.setPrimaryClip(clip);
                Toast.makeText(requireContext(), getString(R.string.share_link_copy_successfully), Toast.LENGTH_SHORT).show();
            }
        } else if (view != binding.buttonClose) {
            return;
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onClick reads these button fields, and binding is assigned only here, so the view must
        // exist before any click.
        this.binding = ShareDialogBinding.inflate(inflater);
        this.binding.buttonCopyLink.setOnClickListener(this);
        this.binding.buttonClose.setOnClickListener(this);
        return this.binding.getRoot();
    }

}
