/*
 * Checks that Favorites and Home are saved, reloaded and cleared. listen registers a receiver on
 * LocalBroadcastManager that collects every broadcast for one action into a list. The tests change
 * state, run idle() so the broadcasts are delivered, and count the collected intents. setUpApp
 * then checks that the stored values come back, and that a value set to null stays null after
 * setup runs again.
 */
package com.syrelia.mode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.syrelia.mode.data.cache.Favorites;
import com.syrelia.mode.data.models.entities.Home;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class StoresTest extends AppTest {

    /**
     * The returned list is the one the receiver adds to, so it fills as broadcasts arrive and is
     * read after idle().
     */
    private static List<Intent> listen(String action) {
        List<Intent> intents = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                intents.add(intent);
            }
        }, new IntentFilter(action));
        return intents;
    }

    @Test
    public void favoritesAreSavedReloadedAndClearedWithABroadcastPerChange() throws Exception {
        List<Intent> changes = listen(Favorites.ACTION_CURRENT_FAVORITE_CHANGED);
        Favorites.init();
        Favorites.addShop(2);
        Favorites.addShop(2);
        Favorites.addItem(5);
        Favorites.addItem(7);
        Favorites.removeItem(5);
        idle();
        // The six calls above produce five broadcasts.
        assertEquals(5, changes.size());
        // The last broadcast carries the favorites after item 5 was removed, leaving only item 7.
        Favorites latest = changes.get(4).getParcelableExtra("com.syrelia.mode.EXTRA_NEW_FAVORITE");
        assertEquals(Collections.singletonList(7), latest.getItems());

        setUpApp();
        // Shop 2 appears once even though it was added twice.
        assertEquals(Collections.singletonList(2), Favorites.getFavoriteShops());
        assertEquals(Collections.singletonList(7), Favorites.getFavoriteItems());
        // Clearing to null must also survive setUpApp.
        Favorites.setCurrentFavorites(null);
        setUpApp();
        assertNull(Favorites.getCurrentFavorites());
    }

    @Test
    public void homeIsSavedReloadedAndClearedWithABroadcastPerChange() throws Exception {
        List<Intent> changes = listen(Home.ACTION_CURRENT_HOME_CHANGED);
        loadHome();
        setUpApp();
        Home home = Home.getCurrentHome();
        assertEquals("USD", home.getCurrency());
        assertEquals(3, home.getCategoriesCount());
        assertEquals("Marina Steps", home.getFeaturedItems().get(3).getShop().getName());
        Home.setCurrentHome(null);
        setUpApp();
        assertNull(Home.getCurrentHome());
        idle();
        // Three broadcasts arrive; the second carries a home equal to the reloaded one, and the
        // third carries null.
        assertEquals(3, changes.size());
        assertEquals(home, changes.get(1).getParcelableExtra("com.syrelia.mode.EXTRA_NEW_HOME"));
        assertNull(changes.get(2).getParcelableExtra("com.syrelia.mode.EXTRA_NEW_HOME"));
    }
}
