/*
 * Drives the navigation drawer of HomeActivity and checks what each menu entry does, reading the
 * intent the app asked to start last. openDrawer installs a home and favourites before the
 * activity starts. contact opens the contact dialog, checks its rows and taps one. The second test
 * edits the home's contact fields to check the one-row dialog and the toast shown when there is no
 * contact at all.
 */
package com.syrelia.mode;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.widget.ListView;

import com.syrelia.mode.data.cache.Favorites;
import com.syrelia.mode.data.models.entities.Home;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class DrawerTest extends AppTest {

    /**
     * The home and favourites are set before the activity starts, so the menu and contact rows
     * come from this home.
     */
    private Menu openDrawer(Home home) {
        Home.setCurrentHome(home);
        Favorites.init();
        return ((NavigationView) start(HomeActivity.class).findViewById(R.id.nav_view)).getMenu();
    }

    /** Picks the contact entry and taps the dialog's row. */
    private static Intent contact(Menu menu, int row, String... rows) {
        // The entry opens an AlertDialog with one row per contact route. The row count and each
        // row's text are checked before the tap.
        menu.performIdentifierAction(R.id.nav_contact, 0);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(rows.length, list.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) assertEquals(rows[i], list.getAdapter().getItem(i));
        // The position is passed as both position and id, and the intent the tap started is read
        // back from the started-activity queue.
        list.performItemClick(null, row, row);
        return nextStarted();
    }

    @Test
    public void entriesOpenTheirScreensAndIntents() throws Exception {
        Menu menu = openDrawer(loadHome());

        // With a number present, row 0 dials it and row 1 mails the address.
        Intent call = contact(menu, 0, "+961 1 555 010", "contact@mode.example");
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+961 1 555 010", call.getDataString());
        Intent mail = contact(menu, 1, "+961 1 555 010", "contact@mode.example");
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertArrayEquals(new String[]{"contact@mode.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        menu.performIdentifierAction(R.id.nav_share, 0);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Find shops and items near you with the Mode app:\nhttps://share.example/app", share.getStringExtra(Intent.EXTRA_TEXT));

        menu.performIdentifierAction(R.id.nav_review, 0);
        assertEquals("market://details?id=com.syrelia.mode", nextStarted().getDataString());

        // These entries open app screens, paired by index with the classes below, and each tap is
        // checked against the next started intent.
        int[] entries = {R.id.nav_filter, R.id.nav_favorite, R.id.nav_settings, R.id.nav_about};
        Class<?>[] screens = {FilterActivity.class, FavoriteActivity.class, SettingsActivity.class, AboutActivity.class};
        for (int i = 0; i < entries.length; i++) {
            menu.performIdentifierAction(entries[i], 0);
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void contactWithOnlyAnEmailMailsItAndWithNoneSaysComingSoon() throws Exception {
        Home home = loadHome();
        // Without a number only the email row is left, so row 0 now mails.
        home.setContactNumber(null);
        Intent mail = contact(openDrawer(home), 0, "contact@mode.example");
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());

        // With the number already null and the email empty, there is no contact route left.
        home.setContactEmail("");
        Menu menu = openDrawer(home);
        // Clears earlier dialogs, so a null below proves this tap opened none.
        ShadowDialog.reset();
        menu.performIdentifierAction(R.id.nav_contact, 0);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
    }
}
