/*
 * Opens the map page of HomeActivity and reads the markers and branch cards from HomeMapFragment's
 * view. Without location permission, the markers and cards keep one order and follow each other's
 * selection, with icons showing both the selected and the featured state. With permission and a
 * last known GPS fix, the branches are reordered nearest first and the first one is selected. With
 * both location providers off, the location settings screen is opened. openMapTab must run before
 * cards and card, since it sets both fields.
 */
package com.syrelia.mode;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.syrelia.mode.data.models.entities.Branch;
import com.syrelia.mode.data.models.entities.Shop;
import com.syrelia.mode.fragments.HomeMapFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapTest extends AppTest {

    private HomeActivity mActivity;
    private View mMapTab;

    /**
     * Setting page 1 selects the map tab, and idling lets the pager create its fragment before the
     * fragments are scanned; the last HomeMapFragment found supplies the view.
     */
    private GoogleMap openMapTab() throws Exception {
        loadHome();
        mActivity = start(HomeActivity.class);
        ((ViewPager) mActivity.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle();
        for (Fragment fragment : mActivity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeMapFragment) mMapTab = fragment.getView();
        }
        return ((MapView) mMapTab.findViewById(R.id.map_view)).getMap();
    }

    private ViewPager cards() {
        return mMapTab.findViewById(R.id.view_pager);
    }

    /**
     * Only cards the pager has created as children are searched, matched by the branch name shown
     * in text2.
     */
    private View card(String branch) {
        for (int i = 0; i < cards().getChildCount(); i++) {
            View card = cards().getChildAt(i);
            if (branch.equals(((TextView) card.findViewById(R.id.text2)).getText().toString())) return card;
        }
        throw new AssertionError("no card for " + branch);
    }

    private static int icon(Marker marker) {
        // Returns the resource id behind the marker's icon, which encodes its selected and
        // featured state.
        return marker.getIcon().getResourceId();
    }

    @Test
    public void markersAndCardsFollowEachOtherAndCardOpensShop() throws Exception {
        GoogleMap map = openMapTab();
        List<Marker> markers = map.getMarkers();
        // Markers and cards match in count, one per branch.
        assertEquals(8, markers.size());
        assertEquals(8, cards().getAdapter().getCount());
        assertEquals("Atelier Nour", markers.get(0).getOptions().getTitle());
        assertEquals("Verdun", markers.get(4).getOptions().getSnippet());
        // Marker 0 starts out both selected and featured.
        assertEquals(R.drawable.ic_marker_selected_featured_48dp, icon(markers.get(0)));
        // no permission yet: the system's dialog asks for it, and the shops keep the home's order
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(mActivity).getLastRequestedPermission().requestedPermissions[0]);
        // The next started intent is discarded, so the card click below reads its own intent.
        nextStarted();

        // A marker click moves the pager to the same index. Marker 4 gets the plain selected icon,
        // and marker 0 drops back to featured.
        map.clickMarker(markers.get(4));
        idle();
        assertEquals(4, cards().getCurrentItem());
        assertEquals(R.drawable.ic_marker_selected_48dp, icon(markers.get(4)));
        assertEquals(R.drawable.ic_marker_featured_48dp, icon(markers.get(0)));

        // Paging to card 1 selects marker 1, which is also featured, and returns marker 4 to the
        // default icon.
        cards().setCurrentItem(1);
        idle();
        assertEquals(R.drawable.ic_marker_selected_featured_48dp, icon(markers.get(1)));
        assertEquals(R.drawable.ic_marker_default_48dp, icon(markers.get(4)));

        // The card's content opens ShopActivity with both the shop and the branch as extras.
        card("Kaslik").findViewById(R.id.content).performClick();
        Intent intent = nextStarted();
        assertEquals(ShopActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Atelier Nour", ((Shop) intent.getParcelableExtra("com.syrelia.mode.intent.EXTRA_OBJECT1")).getName());
        assertEquals("Kaslik", ((Branch) intent.getParcelableExtra("com.syrelia.mode.intent.EXTRA_OBJECT2")).getName());
    }

    @Test
    public void deviceLocationSortsShopsByDistance() throws Exception {
        // The permission, an enabled GPS provider and a last known fix are all set before the tab
        // opens, so the first load already sees them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(33.9755);
        here.setLongitude(35.6295);
        here.setTime(1);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        GoogleMap map = openMapTab();
        // Advances the main looper by 1600 ms so work posted with a delay up to that runs, then
        // idles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        idle();
        List<Marker> markers = map.getMarkers();
        assertTrue(map.isMyLocationEnabled());
        // The first three markers follow distance from the fix, nearest first.
        assertArrayEquals(new String[]{"Haret Sakher", "Kaslik Marina", "Kaslik"}, new String[]{
                markers.get(0).getOptions().getSnippet(), markers.get(1).getOptions().getSnippet(),
                markers.get(2).getOptions().getSnippet()});
        // After sorting, card 0 is current and marker 0 shows the plain selected icon.
        assertEquals(0, cards().getCurrentItem());
        assertEquals(R.drawable.ic_marker_selected_48dp, icon(markers.get(0)));

        card("Haret Sakher").findViewById(R.id.content).performClick();
        Intent intent = nextStarted();
        // The nearest branch belongs to a different shop than the first marker in the home order.
        assertEquals("Cedar Threads", ((Shop) intent.getParcelableExtra("com.syrelia.mode.intent.EXTRA_OBJECT1")).getName());
        assertEquals("Haret Sakher", ((Branch) intent.getParcelableExtra("com.syrelia.mode.intent.EXTRA_OBJECT2")).getName());
    }

    @Test
    public void locationServicesOffAsksForTheirSettings() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // With GPS and network both disabled, opening the tab starts the location settings action,
        // and the first marker's branch is checked to fix the order used without a fix.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        GoogleMap map = openMapTab();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted().getAction());
        assertEquals("Hamra", map.getMarkers().get(0).getOptions().getSnippet());
    }
}
