/*
 * Shows a bottom sheet with two actions. Open Policy launches the url_privacy link in whatever app
 * handles it, or shows a toast when none does. Close only dismisses. Both actions end in
 * dismiss(), and back presses pop the navigation back stack through a callback added in onAttach.
 */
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
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cylezo.R;
import com.cylezo.databinding.PrivacyDialogBinding;

public class PrivacyDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private PrivacyDialogBinding binding;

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
        // Owned by this fragment's lifecycle, so it handles back only while the fragment is
        // started and is removed when it is destroyed.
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
        // Open Policy falls through to dismiss() like Close. Other views return without it.
        if (view == binding.buttonOpenPolicy) {
            Uri uri = Uri.parse(requireContext().getString(R.string.url_privacy));
            Intent goToPrivacy = new Intent(Intent.ACTION_VIEW, uri);
            // FLAG_ACTIVITY_NEW_DOCUMENT was added in API 21, hence the check. With MULTIPLE_TASK
            // it opens the link in its own task, and NO_HISTORY drops it from history once left.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                goToPrivacy.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            }
            try {
                startActivity(goToPrivacy);
            } catch (ActivityNotFoundException e) {
                // With no app for the URL, the user sees only this toast; the sheet still closes
                // afterwards.
                Toast.makeText(requireActivity(), getString(R.string.no_app_for_link), Toast.LENGTH_SHORT).show();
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
        // Both buttons share this fragment as listener, and onClick tells them apart by comparing
        // identity with these binding fields.
        this.binding = PrivacyDialogBinding.inflate(inflater);
        this.binding.buttonOpenPolicy.setOnClickListener(this);
        this.binding.buttonClose.setOnClickListener(this);
        return this.binding.getRoot();
    }

}
