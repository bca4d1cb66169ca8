/*
 * Shows a rating bottom sheet. The five star buttons only change the look, filling stars up to the
 * tapped one and setting a matching label. Rate opens this package's store page and Close
 * dismisses. No star choice is stored or passed on, so Rate opens the same page whichever star is
 * lit. The resource only_for_samsumg_store switches both the message and the store link. Back
 * presses pop the navigation back stack.
 */
package com.cylezo.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cylezo.R;
import com.cylezo.databinding.VoteDialogBinding;

public class VoteDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private VoteDialogBinding binding;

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
        // Enabled on creation and bound to this fragment's lifecycle, so back pops the navigation
        // stack only while the fragment is started.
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
        // Rate falls through to dismiss(), while star taps return early, so the sheet stays open for
        // another pick.
        if (view == binding.buttonRate) {
            // The web store link is the default; when only_for_samsumg_store is true, the
            // appDetail link replaces it. Both are keyed by this package name, e.g. id=a.b or
            // appId=a.b.
            String link = "https://play.google.com/store/apps/details?id=" + requireActivity().getPackageName();
            if (getResources().getBoolean(R.bool.only_for_samsumg_store)) {
                link = "https://apps.samsung.com/appquery/appDetail.as?appId=" + requireActivity().getPackageName();
            }
            Uri uri = Uri.parse(link);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store out of the history once left, and NEW_DOCUMENT with
            // MULTIPLE_TASK opens it in a separate task.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                // A missing handler only shows this toast; Rate still falls through to dismiss().
                Toast.makeText(requireActivity(), getString(R.string.no_app_for_link), Toast.LENGTH_SHORT).show();
            }
        } else if (view != binding.buttonClose) {
            // Each branch sets all five icons, so the result depends only on the tapped star, not
            // the previous pick. For example, star 3 fills stars 1 to 3, outlines 4 and 5 and
            // shows rate_me_action_quite_ok.
            if (view == binding.buttonStar1) {
                binding.buttonStar1.setImageResource(R.drawable.ic_large_twotone_star_dialog_vote);
                binding.buttonStar2.setImageResource(R.drawable.ic_large_twotone_star_border_dialog_vote);
                binding.buttonStar3.setImageResource(R.drawable.ic_large_twotone_star_border_dialog_vote);
                binding.buttonStar4.setImageResource(R.drawable.ic_large_twotone_star_border_dialog_vote);
                binding.buttonStar5.setImageResource(R.drawable.ic_large_twotone_star_border_dialog_vote);
                // Labels run very_bad, not_good, quite_ok, very_good and excellent for stars 1 to
                // 5.
                binding.textRating.setText(R.string.rate_me_action_very_bad);
            } else if (view == binding.buttonStar2) {
                binding.buttonStar1.setImageResource(R.drawable.ic_large_twotone_star_dialog_vote);
                binding.buttonStar2.setImageResource(R.drawable.ic_large_twotone_star_dialog_vote);
                binding.buttonStar3.setImageResource(R.drawable.ic_large_twotone_star_border_dialog_vote);
                binding.buttonStar4.setImageResource(R.drawable.ic_large_twotone_star_border_dialog_vote);
                binding.buttonStar5.setImageResource(R.drawable.ic_large_twotone_star_border_dialog_vote);
                binding.textRating.setText(R.string.rate_me_action_not_good);
            } else if (view == binding.buttonStar3) {
                binding.buttonStar1.setImageResource(R.drawable.ic_large_twotone_star_dialog_vote);
                binding.buttonStar2.setImageResource(R.drawable.ic_large_twotone_star_dialog_vote);
                binding.buttonStar3.setImageResource(R.drawable.ic_large_twotone_star_dialog_vote);
                binding.buttonStar4.setImageResource(R.drawable.ic_large_twotone_star_border_dialog_vote);
                binding.buttonStar5.setImageResource(R.drawable.ic_large_twotone_star_border_dialog_vote);
                binding.textRating.setText(R.string.rate_me_action_quite_ok);
            } else if (view == binding.buttonStar4) {
                binding.buttonStar1.setImageResource(R.drawable.ic_large_twotone_star_dialog_vote);
                binding.buttonStar2.setImageResource(R.drawable.ic_large_twotone_star_dialog_vote);
                binding.buttonStar3.setImageResource(R.drawable.ic_large_twotone_star_dialog_vote);
                binding.buttonStar4.setImageResource(R.drawable.ic_large_twotone_star_dialog_vote);
                binding.buttonStar5.setImageResource(R.drawable.ic_large_twotone_star_border_dialog_vote);
                binding.textRating.setText(R.string.rate_me_action_very_good);
            } else if (view == binding.buttonStar5) {
                binding.buttonStar1.setImageResource(R.drawable.ic_large_twotone_star_dialog_vote);
                binding.buttonStar2.setImageResource(R.drawable.ic_large_twotone_star_dialog_vote);
                binding.buttonStar3.setImageResource(R.drawable.ic_large_twotone_star_dialog_vote);
                binding.buttonStar4.setImageResource(R.drawable.ic_large_twotone_star_dialog_vote);
                binding.buttonStar5.setImageResource(R.drawable.ic_large_twotone_star_dialog_vote);
                binding.textRating.setText(R.string.rate_me_action_excellent);
            }
            // Every view that is neither Rate nor Close returns here, so only those two reach
            // dismiss().
            return;
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, for BottomSheetDialogTheme to
        // take effect.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = VoteDialogBinding.inflate(inflater);
        // All seven clickable views share this fragment as listener. onClick tells them apart by
        // identity, so a view not registered here never reaches it.
        this.binding.buttonRate.setOnClickListener(this);
        this.binding.buttonClose.setOnClickListener(this);
        this.binding.buttonStar1.setOnClickListener(this);
        this.binding.buttonStar2.setOnClickListener(this);
        this.binding.buttonStar3.setOnClickListener(this);
        this.binding.buttonStar4.setOnClickListener(this);
        this.binding.buttonStar5.setOnClickListener(this);
        // Uses the same boolean resource as the Rate link, so the message and the link always
        // refer to the same store variant.
        String message = getString(R.string.rate_me_message_google);
        if (getResources().getBoolean(R.bool.only_for_samsumg_store)) {
            message = getString(R.string.rate_me_message_samsung);
        }
        this.binding.textMessage.setText(message);

        return this.binding.getRoot();
    }

}
