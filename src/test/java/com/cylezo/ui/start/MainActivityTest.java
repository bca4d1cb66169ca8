/*
 * Checks that MainActivity starts with an action bar and that each of the four menu titles opens
 * its matching dialog, which is dismissed before the next so navigation returns to start each
 * time.
 */
package com.cylezo.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.DialogFragment;

import com.cylezo.R;
import com.cylezo.ui.dialog.AboutDialogFragment;
import com.cylezo.ui.dialog.PrivacyDialogFragment;
import com.cylezo.ui.dialog.ShareDialogFragment;
import com.cylezo.ui.dialog.VoteDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsActionBarAndMenuOpensEachDialog() {
        Screen screen = new Screen();
        assertNotNull(screen.activity.getSupportActionBar());
        int[] titles = {R.string.menu_about, R.string.menu_privacy, R.string.menu_share, R.string.menu_rate};
        // Indexed together with titles, so the nth title must open the nth dialog class;
        // asSubclass lets shown take these Class<?> entries.
        Class<?>[] dialogs = {AboutDialogFragment.class, PrivacyDialogFragment.class,
                ShareDialogFragment.class, VoteDialogFragment.class};
        for (int i = 0; i < titles.length; i++) {
            screen.open(screen.activity.getString(titles[i]));
            screen.shown(dialogs[i].asSubclass(DialogFragment.class)).dismiss();
            // Idling lets the dismiss pop the dialog destination before the check.
            Screen.idle();
            assertEquals(R.id.start, screen.nav().getCurrentDestination().getId());
        }
    }
}
