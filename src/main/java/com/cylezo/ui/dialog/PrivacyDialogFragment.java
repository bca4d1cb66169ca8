package com.cylezo.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.Navigation;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cylezo.R;
import com.cylezo.databinding.PrivacyDialogBinding;

/**
 * Bottom sheet that opens the page in R.string.url_privacy in an external viewer.
 */
public class PrivacyDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private PrivacyDialogBinding binding;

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
        // Open Policy falls through to K1() like Close. Other views return without it.
        if (view == binding.buttonOpenPolicy) {
            Uri uri = Uri.parse(q1().getString(R.string.url_privacy));
            Intent goToPrivacy = new Intent(Intent.ACTION_VIEW, uri);
            // FLAG_ACTIVITY_NEW_DOCUMENT needs API 21, so no flags are added below that.
            if (Build.VERSION.SDK_INT >= 21) {
                goToPrivacy.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            }
            try {
                startActivity(goToPrivacy);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(q1().getString(R.string.url_privacy))));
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
        this.binding = PrivacyDialogBinding.inflate(inflater);
        this.binding.buttonOpenPolicy.setOnClickListener(this);
        this.binding.buttonClose.setOnClickListener(this);
        return this.binding.m();
    }

}
