/*
 * Robolectric tests of the four menu dialogs, each opened by title through this test's Screen.
 * About shows the version with an optional animated update hint and a consent line. Privacy and
 * rate open links or show a toast when no app resolves, share copies the store link, and close or
 * back returns navigation to start. The static fields MainActivity reads on create are set before
 * a Screen is built and reset after each test.
 */
package com.cylezo.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.cylezo.R;
import com.cylezo.model.ConsentInfo;
import com.cylezo.stubs.AdConsentAndUpdateCheck;
import com.cylezo.ui.start.ConsentViewModel;
import com.cylezo.ui.start.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Built per test instance, so MainActivity reads the static consent and update fields before
     * the test body can change them; tests that need other values build a second Screen.
     */
    private final Screen screen = new Screen();

    @After
    public void resetStandIn() {
        // Puts back the start values 0 and false, since these statics outlive the test and later
        // Screens read them.
        AdConsentAndUpdateCheck.consentStatus = 0;
        AdConsentAndUpdateCheck.updateAvailable = false;
    }

    private <T extends DialogFragment> T open(int title, Class<T> type) {
        screen.open(screen.activity.getString(title));
        return screen.shown(type);
    }

    private static <V extends View> V view(DialogFragment dialog, int id) {
        return dialog.requireView().findViewById(id);
    }

    /**
     * Idles after the click so navigation and posted work finish before the asserts.
     */
    private static void tap(DialogFragment dialog, int id) {
        dialog.requireView().findViewById(id).performClick();
        Screen.idle();
    }

    private Uri startedData() {
        return shadowOf(screen.activity).getNextStartedActivity().getData();
    }

    private void assertClosed() {
        // Closed means the nav controller is back on the start destination.
        assertEquals(R.id.start, screen.nav().getCurrentDestination().getId());
    }

    @Test
    public void aboutShowsTheUpdateAndItsTapOpensTheStore() {
        // The default Screen has no update, so the version is plain text with no click listener.
        TextView version = view(open(R.string.menu_about, AboutDialogFragment.class), R.id.text_version);
        assertEquals("Version 1.6", version.getText().toString());
        assertFalse(version.hasOnClickListeners());

        // Set before building a new Screen, because the existing activity already copied false
        // into its view model.
        AdConsentAndUpdateCheck.updateAvailable = true;
        Screen updated = new Screen();
        updated.open(updated.activity.getString(R.string.menu_about));
        version = view(updated.shown(AboutDialogFragment.class), R.id.text_version);
        Spanned text = (Spanned) version.getText();
        assertEquals("Version 1.6\n(" + updated.activity.getString(R.string.update_available) + ")", text.toString());
        ForegroundColorSpan red = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        StyleSpan bold = text.getSpans(0, text.length(), StyleSpan.class)[0];
        assertEquals(Color.RED, red.getForegroundColor());
        assertEquals(Typeface.BOLD, bold.getStyle());
        // Both spans start at 12, just past "Version 1.6" (11 characters) and the newline, so they
        // cover the parenthesized hint.
        assertEquals(12, text.getSpanStart(red));
        assertEquals(12, text.getSpanStart(bold));
        assertNotNull(version.getAnimation());
        version.performClick();
        // Tapping the version opens the app's market: page and finishes the activity.
        assertEquals(Uri.parse("market://details?id=com.cylezo"),
                shadowOf(updated.activity).getNextStartedActivity().getData());
        assertTrue(updated.activity.isFinishing());
    }

    @Test
    public void aboutConsentTextsAndTapMarksUpdated() {
        AboutDialogFragment about = open(R.string.menu_about, AboutDialogFragment.class);
        TextView consent = view(about, R.id.text_consent);
        ConsentViewModel viewModel = new ViewModelProvider(screen.activity).get(ConsentViewModel.class);
        // Paired by index with texts: 0, 1, -1 and null map to unknown, not required, error and
        // error, while 2 and 3 map to required and obtained; only those last two, from index 4 on,
        // make the line clickable.
        Integer[] statuses = {0, 1, -1, null, 2, 3};
        int[] texts = {R.string.consent_type_unknown, R.string.consent_type_not_required, R.string.consent_error,
                R.string.consent_error, R.string.consent_type_required, R.string.consent_type_obtained};
        for (int i = 0; i < statuses.length; i++) {
            // A null entry sets a null ConsentInfo, which must still show the error text.
            ConsentInfo info = null;
            if (statuses[i] != null) {
                info = new ConsentInfo();
                info.setStatus(statuses[i]);
            }
            viewModel.setConsentInfo(info);
            Screen.idle();
            assertEquals(screen.activity.getString(texts[i]), consent.getText().toString());
            boolean clickable = i >= 4;
            assertEquals(clickable, consent.hasOnClickListeners());
            if (clickable) {
                // A tap sets status -2, shows the updated text and removes the listener, so the
                // line can't be tapped twice.
                tap(about, R.id.text_consent);
                assertEquals(-2, viewModel.getConsentInfo().getValue().getStatus());
                assertEquals(screen.activity.getString(R.string.consent_type_updated), consent.getText().toString());
                assertFalse(consent.hasOnClickListeners());
            }
        }
    }

    @Test
    public void privacyOpensThePolicyAndCloses() {
        // First pass: Robolectric records the view intent for the policy URL, and the sheet
        // closes.
        tap(open(R.string.menu_privacy, PrivacyDialogFragment.class), R.id.button_open_policy);
        assertEquals(Uri.parse(screen.activity.getString(R.string.url_privacy)), startedData());
        assertClosed();

        // With checkActivities on, starting an intent that no activity resolves throws, so the
        // second tap must show the no-app toast and still close.
        shadowOf(screen.activity.getApplication()).checkActivities(true);
        tap(open(R.string.menu_privacy, PrivacyDialogFragment.class), R.id.button_open_policy);
        assertEquals(screen.activity.getString(R.string.no_app_for_link), ShadowToast.getTextOfLatestToast());
        assertClosed();
    }

    @Test
    public void shareCopiesThePlayLinkAndCloses() {
        tap(open(R.string.menu_share, ShareDialogFragment.class), R.id.button_copy_link);
        ClipData clip = screen.activity.getSystemService(ClipboardManager.class).getPrimaryClip();
        assertEquals(screen.activity.getString(R.string.app_name), clip.getDescription().getLabel().toString());
        assertEquals("https://play.google.com/store/apps/details?id=com.cylezo", clip.getItemAt(0).getText().toString());
        assertEquals(screen.activity.getString(R.string.share_link_copy_successfully), ShadowToast.getTextOfLatestToast());
        assertClosed();
    }

    @Test
    public void rateFillsStarsAndOpensThePlayLink() {
        VoteDialogFragment vote = open(R.string.menu_rate, VoteDialogFragment.class);
        assertEquals(screen.activity.getString(R.string.rate_me_message_google),
                this.<TextView>view(vote, R.id.text_message).getText().toString());
        // Tapping star three fills stars one to three and leaves four and five as borders, checked
        // by the resource each drawable was created from, and shows the quite-ok rating text.
        tap(vote, R.id.button_star3);
        int[] stars = {R.id.button_star1, R.id.button_star2, R.id.button_star3, R.id.button_star4, R.id.button_star5};
        for (int i = 0; i < stars.length; i++) {
            ImageButton star = view(vote, stars[i]);
            assertEquals(i < 3 ? R.drawable.ic_large_twotone_star_dialog_vote
                    : R.drawable.ic_large_twotone_star_border_dialog_vote,
                    shadowOf(star.getDrawable()).getCreatedFromResId());
        }
        assertEquals(screen.activity.getString(R.string.rate_me_action_quite_ok),
                this.<TextView>view(vote, R.id.text_rating).getText().toString());
        // shown finds the sheet again, still showing after the star tap, before rate is pressed.
        tap(screen.shown(VoteDialogFragment.class), R.id.button_rate);
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.cylezo"), startedData());
        assertClosed();

        // Same no-app case as privacy: the rate link cannot resolve, so a toast replaces the
        // launch.
        shadowOf(screen.activity.getApplication()).checkActivities(true);
        tap(open(R.string.menu_rate, VoteDialogFragment.class), R.id.button_rate);
        assertEquals(screen.activity.getString(R.string.no_app_for_link), ShadowToast.getTextOfLatestToast());
        assertClosed();
    }

    @Test
    public void closeButtonClosesEachSheet() {
        tap(open(R.string.menu_privacy, PrivacyDialogFragment.class), R.id.button_close);
        assertClosed();
        tap(open(R.string.menu_share, ShareDialogFragment.class), R.id.button_close);
        assertClosed();
        tap(open(R.string.menu_rate, VoteDialogFragment.class), R.id.button_close);
        assertClosed();
        // No close button launches anything, so no intent was started across the three sheets.
        assertEquals(null, shadowOf(screen.activity).getNextStartedActivity());
    }

    @Test
    public void backClosesTheShownDialog() {
        AboutDialogFragment about = open(R.string.menu_about, AboutDialogFragment.class);
        // Back reaches the dialog as a down key event then an up key event, as a key press would;
        // the second half goes through the activity's back dispatcher instead.
        about.requireDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        about.requireDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Screen.idle();
        assertClosed();
        open(R.string.menu_share, ShareDialogFragment.class);
        screen.activity.getOnBackPressedDispatcher().onBackPressed();
        Screen.idle();
        assertClosed();
    }
}
