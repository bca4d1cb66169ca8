/*
 * Renders two values observed on the activity-scoped ConsentViewModel. An update flag drives the
 * version line, and a ConsentInfo status picks the consent text. Each render also decides whether
 * that text view is clickable. A consent tap marks the cached ConsentInfo with status -2 and hands
 * it back to the view model. A version tap opens this package's store page and finishes the
 * activity. Back presses pop the navigation back stack.
 */
package com.cylezo.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.cylezo.R;
import com.cylezo.databinding.AboutDialogBinding;
import com.cylezo.model.ConsentInfo;
import com.cylezo.ui.start.ConsentViewModel;

/**
 * Full-screen dialog showing the version, an update notice and the consent status, all taken from
 * the ConsentViewModel obtained through requireActivity().
 */
public class AboutDialogFragment extends DialogFragment implements View.OnClickListener {

    private AboutDialogBinding binding;
    private ConsentViewModel consentViewModel;
    /**
     * Last non-null value seen by showConsentType; onClick changes its status in place.
     */
    private ConsentInfo consentInfo;

    private void navigateBack() {
        NavHostFragment.findNavController(this).popBackStack();
    }

    /**
     * With an update, the text becomes "Version 1.6", a new line, and the update_available string
     * in parentheses, with only the second line red and bold; the view also turns clickable and
     * starts shaking. Without one, it returns to the plain version text with no listener.
     */
    private void showUpdateStatus(Boolean available) {
        if (available) {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append(String.format("Version %s\n", "1.6"));
            String updateMessage = "(" + getString(R.string.update_available) + ")";
            sb.append(updateMessage);
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
            // Both spans start at length minus the bracketed message's length, so they cover only
            // the second line. For example, with a 16-character string inside the brackets they
            // cover the last 18 characters.
            sb.setSpan(fcs, sb.length() - updateMessage.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan bss = new StyleSpan(Typeface.BOLD);
            sb.setSpan(bss, sb.length() - updateMessage.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.textVersion.setOnClickListener(this);
            binding.textVersion.setText(sb);
            // Slides the text from 6 px left to 6 px right over 200 ms, reversing and repeating
            // without end, so it wobbles back and forth.
            TranslateAnimation ta = new TranslateAnimation(-6, 6, 0, 0);
            ta.setDuration(200);
            ta.setFillAfter(false);
            ta.setRepeatCount(Animation.INFINITE);
            ta.setRepeatMode(TranslateAnimation.REVERSE);
            binding.textVersion.startAnimation(ta);
        } else {
            binding.textVersion.setOnClickListener(null);
            binding.textVersion.setText(String.format("Version %s", "1.6"));
        }
    }

    /**
     * Only statuses 2 and 3 leave the consent text clickable; every other status clears the
     * listener, so onClick cannot mark it. A status outside the six listed values shows the
     * not-required text.
     */
    private void showConsentType(ConsentInfo consentInfo) {
        if (consentInfo != null) {
            this.consentInfo = consentInfo;
            if (consentInfo.getStatus() == 1) {
                binding.textConsent.setOnClickListener(null);
                binding.textConsent.setText(getString(R.string.consent_type_not_required));
            } else if (consentInfo.getStatus() == 3) {
                binding.textConsent.setOnClickListener(this);
                binding.textConsent.setText(getString(R.string.consent_type_obtained));
            } else if (consentInfo.getStatus() == 2) {
                binding.textConsent.setOnClickListener(this);
                binding.textConsent.setText(getString(R.string.consent_type_required));
            } else if (consentInfo.getStatus() == 0) {
                binding.textConsent.setOnClickListener(null);
                binding.textConsent.setText(getString(R.string.consent_type_unknown));
            } else if (consentInfo.getStatus() == -2) {
                // -2 is set by this dialog when the user asks to change the consent
                binding.textConsent.setOnClickListener(null);
                binding.textConsent.setText(getString(R.string.consent_type_updated));
            } else if (consentInfo.getStatus() == -1) {
                binding.textConsent.setOnClickListener(null);
                binding.textConsent.setText(getString(R.string.consent_error));
            } else {
                binding.textConsent.setOnClickListener(null);
                binding.textConsent.setText(getString(R.string.consent_type_not_required));
            }
        } else {
            // A null value leaves the previously cached consentInfo in place but shows the error
            // text.
            binding.textConsent.setOnClickListener(null);
            binding.textConsent.setText(getString(R.string.consent_error));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ViewModelProvider vmp = new ViewModelProvider(requireActivity());
        consentViewModel = vmp.get(ConsentViewModel.class);
        // Both observers follow the view lifecycle, so they are dropped with the view and get the
        // current values when it becomes active again.
        consentViewModel.getUpdateAvailable().observe(getViewLifecycleOwner(), update -> showUpdateStatus(update));
        consentViewModel.getConsentInfo().observe(getViewLifecycleOwner(), consent -> showConsentType(consent));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        if (view == binding.textConsent) {
            if (consentInfo != null) {
                // The cached object is changed in place and passed to setConsentInfo. When it
                // comes back through getConsentInfo, the -2 branch of showConsentType shows it as
                // updated and removes the listener.
                consentInfo.setStatus(-2);
                consentViewModel.setConsentInfo(consentInfo);
            } else {
                Toast.makeText(requireActivity(), getString(R.string.consent_error), Toast.LENGTH_SHORT).show();
            }
        } else if (view == binding.textVersion) {
            // The market scheme needs a store app to resolve. When none does, startActivity throws
            // and the web store page for the same package opens instead.
            Uri uri = Uri.parse("market://details?id=" + requireActivity().getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + requireActivity().getPackageName())));
            }
            // finish() on requireActivity() runs after either store intent, whether the market or the web link
            // was used.
            requireActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with the full-screen theme makes the dialog cover the whole screen
        // without a title bar.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = AboutDialogBinding.inflate(inflater);
        // Starts with the plain version text and no listener, so the line is visible but inert
        // until the update observer first fires.
        this.binding.textVersion.setOnClickListener(null);
        this.binding.textVersion.setText(String.format("Version %s", "1.6"));
        return this.binding.getRoot();
    }

}
