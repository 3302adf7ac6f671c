// Stand-in for Google Maps' GoogleMap (the map renderer): it draws nothing and keeps the markers,
// the camera and the listeners, so the state can be read and a marker click can be made.
package com.google.android.gms.maps;

import android.location.Location;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

    private final UiSettings mUiSettings = new UiSettings();

    private final List<Marker> mMarkers = new ArrayList<Marker>();

    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), 0);

    private boolean mMyLocationEnabled;

    private OnMarkerClickListener mOnMarkerClickListener;

    private OnMyLocationButtonClickListener mOnMyLocationButtonClickListener;

    private OnMyLocationClickListener mOnMyLocationClickListener;

    GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        mCameraPosition = update.mCameraPosition;
    }

    /** Moves at once: there is nothing to animate. */
    public void animateCamera(CameraUpdate update) {
        mCameraPosition = update.mCameraPosition;
    }

    public void clear() {
        mMarkers.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        mMarkers.add(marker);
        return marker;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        mOnMyLocationButtonClickListener = listener;
    }

    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        mOnMyLocationClickListener = listener;
    }

    //region //State for hosts and tests
    /** The markers on the map now, in the order they were added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<Marker>(mMarkers));
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    /**
     * Clicks a marker as a user would: the click listener runs first, and unless it returns true
     * the map centres on the marker and shows its info window. Returns the listener's answer.
     */
    public boolean clickMarker(Marker marker) {
        if (mOnMarkerClickListener != null && mOnMarkerClickListener.onMarkerClick(marker)) {
            return true;
        }
        mCameraPosition = new CameraPosition(marker.getPosition(), mCameraPosition.zoom);
        marker.showInfoWindow();
        return false;
    }
    //endregion

    public interface OnMarkerClickListener {

        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {

        boolean onMyLocationButtonClick();
    }

    public interface OnMyLocationClickListener {

        void onMyLocationClick(Location location);
    }
}
