/*
 * Shows a bottom sheet for one app picked elsewhere. The activity-scoped AppsViewModel publishes
 * the selection, and bindApp renders each value into a two-colour message. The Install button
 * opens that app's store page, falling back to a web link, and then closes the sheet; Close only
 * closes it. Back presses pop the navigation back stack rather than dismissing the sheet directly.
 */
package com.cylezo.ui.app;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cylezo.R;
import com.cylezo.databinding.OtherAppsDialogBinding;
import com.cylezo.model.OtherApp;

public class AppDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private OtherAppsDialogBinding binding;
    /**
     * Set by bindApp on each published selection; the Install click reads its package name to
     * build both store links.
     */
    private OtherApp selectedApp;

    private void navigateBack() {
        NavHostFragment.findNavController(this).popBackStack();
    }

    /**
     * Builds the description, forced to end in a period and coloured dialog_other_apps_color, then
     * a new line and the install message in dialog_other_apps_hint_color. With no description, the
     * install message stands alone in dialog_other_apps_color. For example, "Fast notes" becomes
     * "Fast notes.", and the first span covers characters 0 to 11.
     */
    private void bindApp(OtherApp app) {
        selectedApp = app;
        SpannableStringBuilder sb = new SpannableStringBuilder();
        ForegroundColorSpan fcs;
        if (!TextUtils.isEmpty(app.getDescription())) {
            String description = app.getDescription();
            // Only the last character is compared; the isEmpty check above guarantees there is
            // one.
            if (!description.substring(description.length() - 1).equalsIgnoreCase(".")) {
                description += ".";
            }
            sb.append(description);
            fcs = new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.dialog_other_apps_color));
            sb.setSpan(fcs, sb.length() - description.length(), sb.length(), 0);
            sb.append(String.format("\n%s", getString(R.string.other_apps_install_message)));
            fcs = new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.dialog_other_apps_hint_color));
        } else {
            sb.append(getString(R.string.other_apps_install_message));
            fcs = new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.dialog_other_apps_color));
        }
        // Both branches end the text with the install message, so this single span, starting at
        // length minus that message's length, colours exactly that tail in either case.
        sb.setSpan(fcs, sb.length() - getString(R.string.other_apps_install_message).length(), sb.length(), 0);
        binding.textMessage.setMovementMethod(LinkMovementMethod.getInstance());
        binding.textMessage.setText(sb, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoping the provider to the activity returns the same AppsViewModel instance that the
        // screen setting the selection uses.
        ViewModelProvider vmp = new ViewModelProvider(requireActivity());
        AppsViewModel viewModel = vmp.get(AppsViewModel.class);
        // The observer is tied to the view lifecycle, so it stops with the view and receives the
        // current value, if any, once active.
        viewModel.getSelectedApp().observe(getViewLifecycleOwner(), app -> bindApp(app));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Enabled from the start and owned by this fragment's lifecycle, so back presses pop the
        // navigation stack while the fragment is started.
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
        // Install falls through to dismiss() just like Close. Any other view returns before reaching
        // it.
        if (view == binding.buttonInstall) {
            // The market scheme needs an installed store app to resolve. If none does,
            // startActivity throws and the catch opens the same package on the web store.
            Uri uri = Uri.parse("market://details?id=" + selectedApp.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // FLAG_ACTIVITY_NEW_DOCUMENT exists from API 21, hence the check. NO_HISTORY keeps the
            // store out of the history, and NEW_DOCUMENT with MULTIPLE_TASK opens it in its own
            // task.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            }
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + selectedApp.getPackageName())));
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
        this.binding = OtherAppsDialogBinding.inflate(inflater);
        this.binding.buttonInstall.setOnClickListener(this);
        this.binding.buttonClose.setOnClickListener(this);
        return this.binding.getRoot();
    }

}
