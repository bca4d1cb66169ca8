package com.cylezo.ui.start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.cylezo.R;

import org.robolectric.Robolectric;

/** Test helper: starts MainActivity and works its action bar menu and nav host. */
public final class Screen {

    public final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public Menu menu() {
        idle();
        return ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    /** Taps the menu item with this title, as the action bar's overflow does. */
    public void open(CharSequence title) {
        Menu menu = menu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.equals(item.getTitle())) {
                ((MenuItemImpl) item).invoke();
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    public NavHostFragment host() {
        return (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host);
    }

    public NavController nav() {
        return host().getNavController();
    }

    /** The dialog fragment of this type, asserted to be on screen with its own view. */
    public <T extends DialogFragment> T shown(Class<T> type) {
        for (Fragment f : host().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                assertTrue(f.getView() != null && f.requireView().isAttachedToWindow());
                assertTrue(((DialogFragment) f).requireDialog().isShowing());
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }
}
