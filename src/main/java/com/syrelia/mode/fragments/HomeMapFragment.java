/*
 * Shows every branch of every shop in the current Home as a marker on a Google map, paired with a
 * ViewPager of shop cards that follows the selected marker. setUp flattens the Home into
 * mMapShops, setUp(Bundle) starts the MapView and asks for the map, and onMapReady draws markers
 * and the pager from that list. Index i of mMapShops, mMapMarkers and the pager are kept on the
 * same branch, so marker taps and page swipes both select through setMapShopSelected. Once
 * permission and location services are on, the last known location recenters the camera, re-sorts
 * shops by distance and redraws markers and pager.
 */
package com.syrelia.mode.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.syrelia.mode.R;
import com.syrelia.mode.adapters.HomeShopPagerAdapter;
import com.syrelia.mode.data.models.MapShop;
import com.syrelia.mode.data.models.entities.Branch;
import com.syrelia.mode.data.models.entities.Home;
import com.syrelia.mode.data.models.entities.Shop;
import com.syrelia.mode.helpers.Locations;
import com.syrelia.mode.libs.v1.context.App;
import com.syrelia.mode.libs.v1.ui.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HomeMapFragment extends BaseFragment implements OnMapReadyCallback,
        GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnMyLocationClickListener,
        ActivityCompat.OnRequestPermissionsResultCallback,
        GoogleMap.OnMarkerClickListener,
        ViewPager.OnPageChangeListener {

    /**
     * Local broadcast action registered in onCreate; its first arrival allows the current-location
     * setup to start.
     */
    public static final String ACTION_SHOP_FRAGMENT_SELECTED = "com.syrelia.mode.ACTION_SHOP_FRAGMENT_SELECTED";

    //region //Members
    private static final float MAP_ZOOM = 15;

    @BindView(R.id.map_view)
    MapView mMapView;

    GoogleMap mGoogleMap;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    FusedLocationProviderClient mFusedLocationClient;

    /**
     * Set once the ACTION_SHOP_FRAGMENT_SELECTED broadcast has arrived. Together with
     * mMapReady it makes the current-location setup run once, whichever comes last:
     * the map becoming ready or the broadcast.
     */
    boolean mFragmentFirstTimeSelected;

    /**
     * Set at the end of onMapReady.
     */
    boolean mMapReady;

    /**
     * One entry per shop branch, built by setUpMapShops and reordered by sortMapShopsByDistance;
     * null until a Home is available, which makes marker setup return early.
     */
    List<MapShop> mMapShops;

    /**
     * Markers in the same order as mMapShops, so indexOf(marker) gives the matching shop and pager
     * position; rebuilt on every setUpMapShopMarkers call.
     */
    List<Marker> mMapMarkers;

    /**
     * Index of the highlighted marker; starts at 0 and can point past a rebuilt list, which
     * setMapShopSelected checks before restoring the old icon.
     */
    int mSelectedPosition;

    Home mHomeContent;
    //endregion

    //region //Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBroadcasts().registerLocalReceiver(ACTION_SHOP_FRAGMENT_SELECTED);
    }

    @Override
    public void setUp() {
        super.setUp();
        // With no current Home, mMapShops stays null and onMapReady draws no markers or pager.
        this.mHomeContent = Home.getCurrentHome();
        if(mHomeContent != null) {
            setUpMapShops();
        }
    }

    @Override
    public void setUp(Bundle savedState) {
        super.setUp(savedState);
        // The MapView must receive the fragment's lifecycle calls itself: onCreate here, and
        // onResume, onPause, onDestroy and onLowMemory below, each forwarded only when the view
        // was bound.
        mMapView.onCreate(savedState);

        try {
            // An initialization failure is only logged; getMapAsync still runs.
            MapsInitializer.initialize(App.getInstance());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        // onMapReady follows once the map loads; until then mGoogleMap is null and marker setup
        // returns early.
        mMapView.getMapAsync(this);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if(mMapView != null) {
            mMapView.onLowMemory();
        }
    }
    //endregion

    //region //Events
    @Override
    public boolean onMyLocationButtonClick() {
        // Returning true consumes the click so the map does not jump to the user; only with
        // permission granted and location services on does false let the map's default behavior
        // run.
        if(!Locations.hasPermission(getContext())) {
            Locations.requestPermission(getContext(), this);
            return true;
        }
        else if(!Locations.isLocationEnabled(getContext())) {
            Locations.requestLocation(getContext(), this);
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public void onMyLocationClick(@NonNull Location location) {
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;

        mGoogleMap.getUiSettings().setMapToolbarEnabled(true);
        mGoogleMap.getUiSettings().setCompassEnabled(true);

        // Fixed opening view at zoom 9, kept until a device location is found.
        LatLng lebanon = new LatLng(33.858126, 35.576936);
        CameraPosition cameraPosition = new CameraPosition.Builder().target(lebanon).zoom(9).build();
        mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        mGoogleMap.setOnMyLocationButtonClickListener(this);
        mGoogleMap.setOnMyLocationClickListener(this);

        // Draws markers only if setUp has already built mMapShops.
        setUpMapShopMarkers();

        // Starts location setup here only when the selection broadcast came before the map was
        // ready; otherwise onBroadcastReceived starts it.
        if(mFragmentFirstTimeSelected && !mMapReady) {
            setUpCurrentLocation();
        }

        mMapReady = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A granted permission continues straight into location setup; a denied one starts
        // nothing.
        if(Locations.getRequestPermissionsResult(requestCode, grantResults)) {
            // Setup current location
            setUpCurrentLocation();
        }
        else if(Locations.isLocationEnabled(getContext())) {
            Locations.hasPermission(getContext());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Check if location is enabled
        if(requestCode == Locations.REQUEST_LOCATION) {
            if(resultCode == Activity.RESULT_CANCELED) {
                if(Locations.isLocationEnabled(getContext())) {
                    Locations.hasPermission(getContext());
                }
            }
            else if(resultCode == Activity.RESULT_OK) {
                if(!Locations.hasPermission(getContext())) {
                    Locations.requestPermission(getContext(), this);
                }
                else {
                    setUpCurrentLocation();
                }
            }
        }
    }
    //endregion

    //region //Initializers
    private void setUpMapShops() {
        // Flattens shops and branches into one list, recording shop index i and branch index j so
        // a card can find the full Shop and Branch again in Home.getShops(). Example: shop A with
        // two branches and B with one give (0,0,A), (0,1,A), (1,0,B); a shop without branches adds
        // nothing.
        if(mHomeContent != null) {
            mMapShops = new ArrayList<MapShop>();
            List<Shop> shops = mHomeContent.getShops();
            for(int i = 0; i < shops.size(); i++) {
                Shop shop = shops.get(i);
                List<Branch> branches = shop.getBranches();
                for(int j= 0; j < branches.size(); j++) {
                    Branch branch = branches.get(j);
                    mMapShops.add(new MapShop(i, j, shop, branch));
                }
            }
        }
    }

    /**
     * Asks for whatever is missing or shows the location dot and fetches a fix. Without permission
     * only the request is made, answered in onRequestPermissionsResult. With services off the dot
     * is enabled and the user is asked to turn them on, answered in onActivityResult. With both,
     * two delayed reads run at 1.5 and 3 seconds, and each one that finds a fix recenters and
     * re-sorts.
     */
    private void setUpCurrentLocation() {
        if(!Locations.hasPermission(getContext())) {
            Locations.requestPermission(getContext(), this);
        }
        else if(!Locations.isLocationEnabled(getContext())) {
            enableMyLocation();
            Locations.requestLocation(getContext(), this);
        }
        else {
            enableMyLocation();
            // Try again later in case the first attempt gets no location
            doIn(mGetCurrentLocationRunnable, 1500);
            doIn(mGetCurrentLocationRunnable, 3000);
        }
    }

    /**
     * Called from onMapReady and after each distance sort; needs both the map and the shop list.
     */
    private void setUpMapShopMarkers() {
        if(mGoogleMap == null) {
            return;
        }
        if(mMapShops == null) {
            // No objects
            return;
        }

        mGoogleMap.setOnMarkerClickListener(this);
        // Clearing removes every old marker, so mMapMarkers is rebuilt from scratch in mMapShops
        // order.
        mGoogleMap.clear();

        mMapMarkers = new ArrayList<Marker>();
        for(MapShop mapShop : mMapShops) {
            // Featured shops get their own icon; setMapShopSelected swaps to the selected variants
            // and back.
            Marker mapMarker = mGoogleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(mapShop.getLatitude(), mapShop.getLongitude()))
                    .title(mapShop.getShopName())
                    .snippet(mapShop.getBranchName())
                    .icon(mapShop.isFeatured()
                            ? BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_featured_48dp)
                            : BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_default_48dp))
                    .draggable(false)
                    .visible(true));

            mMapMarkers.add(mapMarker);

            setMapShopSelected(0);

            // The adapter takes the same mMapShops list, keeping page i on marker i; the listener
            // is removed before being added so repeated calls do not register it twice.
            mViewPager.setAdapter(new HomeShopPagerAdapter(getChildFragmentManager(), mMapShops));
            mViewPager.removeOnPageChangeListener(this);
            mViewPager.addOnPageChangeListener(this);
        }
    }

    /**
     * Orders mMapShops in place by straight-line distance from the given point; markers must be
     * redrawn afterwards to keep indices aligned, which moveMapToMyLocation does.
     */
    private void sortMapShopsByDistance(final double myLatitude, final double myLongitude) {
        if(mMapShops == null) {
            return;
        }

        Comparator comparator = new Comparator<MapShop>() {
            @Override
            public int compare(MapShop lhs, MapShop rhs) {
                // Distance from the current location
                float[] lhsResults = new float[3];
                // distanceBetween writes the distance in meters to results[0]; the other slots
                // hold bearings and go unused. Example: shops 800 m and 2.1 km away sort nearest
                // first.
                Location.distanceBetween(myLatitude, myLongitude, lhs.getLatitude(), lhs.getLongitude(), lhsResults);
                Float leftDistance = lhsResults[0];

                float[] rhsResults = new float[3];
                Location.distanceBetween(myLatitude, myLongitude, rhs.getLatitude(), rhs.getLongitude(), rhsResults);
                Float rightDistance = rhsResults[0];

                // Check by distance
                return leftDistance.compareTo(rightDistance);
            }
        };

        Collections.sort(mMapShops, comparator);
    }
    //endregion

    //region //Command Runnables
    Runnable mGetCurrentLocationRunnable = new Runnable() {
        @Override
        public void run() {
            moveMapToMyLocation();
        }
    };
    //endregion

    //region //Helpers
    @SuppressLint("MissingPermission")
    private void enableMyLocation() {
        // Shows the my-location layer and button; both callers run it only after hasPermission,
        // hence the suppressed lint warning.
        if(mGoogleMap != null) {
            mGoogleMap.setMyLocationEnabled(true);
        }
    }

    @SuppressLint("MissingPermission")
    private void moveMapToMyLocation() {
        // On a fix the camera animates there at MAP_ZOOM, shops are re-sorted nearest first, and
        // markers and pager are rebuilt, which selects position 0, now the nearest branch.
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(getContext(), new OnSuccessListener <Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // Got last known location. In some rare situations this can be null.
                        if (location != null) {
                            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(location.getLatitude(), location.getLongitude())).zoom(MAP_ZOOM).build();
                            mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                            // Sort shops
                            sortMapShopsByDistance(location.getLatitude(), location.getLongitude());
                            setUpMapShopMarkers();
                        }
                    }
                });
    }
    //endregion

    //Select
    private void setMapShopSelected(int position) {
        // Moves the highlight from mSelectedPosition to position: the old marker gets its normal
        // icon back, the new one shows its info window and selected icon, the camera follows it,
        // and the pager follows unless already on that page.
        if(mMapShops == null) {
            return;
        }
        if(mMapMarkers == null) {
            return;
        }

        // After a rebuild the stored index may exceed the list; e.g. with 3 markers and
        // mSelectedPosition 5 the old icon restore is skipped.
        if(mSelectedPosition < mMapMarkers.size()) {
            Marker oldSelectedMarker = mMapMarkers.get(mSelectedPosition);
            MapShop oldSelectedMapShop = mMapShops.get(mSelectedPosition);
            if(oldSelectedMarker != null && oldSelectedMapShop != null) {
                oldSelectedMarker.setIcon(oldSelectedMapShop.isFeatured()
                        ? BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_featured_48dp)
                        : BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_default_48dp));
            }
        }
        mSelectedPosition = position;

        //New selection
        Marker selectedMarker = mMapMarkers.get(position);
        MapShop selectedMapShop = mMapShops.get(position);
        if(selectedMarker != null && selectedMapShop != null) {
            selectedMarker.showInfoWindow();
            selectedMarker.setIcon(selectedMapShop.isFeatured()
                    ? BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_selected_featured_48dp)
                    : BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_selected_48dp));

            // Move camera
            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(selectedMapShop.getLatitude(), selectedMapShop.getLongitude())).zoom(MAP_ZOOM).build();
            mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }

        // Comparing with getCurrentItem stops a loop: setCurrentItem fires onPageSelected, which
        // calls back here with the same position, and the pager is then already there.
        if(mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 0 && mViewPager.getCurrentItem() != mSelectedPosition) {
            mViewPager.setCurrentItem(mSelectedPosition);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if(mMapShops == null) {
            return false;
        }
        if(mMapMarkers == null) {
            return false;
        }

        // indexOf relies on mMapMarkers matching mMapShops by position; a marker not in the list
        // gives -1 and changes nothing. Returning false keeps the map's default centering and info
        // window.
        int position = mMapMarkers.indexOf(marker);
        if(position >= 0) {
            setMapShopSelected(position);
        }

        return false;
    }

    //Helpers
    public BitmapDescriptor getMarkerIcon(String color){
        // Builds a default pin tinted with only the hue of the color string, e.g. "#FF0000" gives
        // hue 0, red; saturation and value are dropped, and parseColor throws
        // IllegalArgumentException on an unknown string.
        float[] hsv = new float[3];
        Color.colorToHSV(Color.parseColor(color), hsv);
        return BitmapDescriptorFactory.defaultMarker(hsv[0]);
    }
    public BitmapDescriptor getMarkerIcon(int color){
        // Same as above for a packed ARGB int.
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return BitmapDescriptorFactory.defaultMarker(hsv[0]);
    }

    //region //Listeners
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Swiping the pager selects the matching marker.
        setMapShopSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
    //endregion

    //region //BroadcastReceiver
    @Override
    public void onBroadcastReceived(Intent intent, String action) {
        super.onBroadcastReceived(intent, action);

        if(ACTION_SHOP_FRAGMENT_SELECTED.equals(action)) {
            // Only the first selection broadcast after the map is ready starts location setup;
            // later ones just leave the flag set.
            if(mMapReady && !mFragmentFirstTimeSelected) {
                setUpCurrentLocation();
            }
            mFragmentFirstTimeSelected = true;
        }
    }
    //endregion

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_map;
    }
}
