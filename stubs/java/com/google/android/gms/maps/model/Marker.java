// Stand-in for Google Maps' Marker: a marker on the stand-in map, keeping the options it was added
// with, its current icon and whether its info window is the one shown.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public class Marker {

    private final GoogleMap mMap;

    private final MarkerOptions mOptions;

    private BitmapDescriptor mIcon;

    private boolean mInfoWindowShown;

    public Marker(GoogleMap map, MarkerOptions options) {
        mMap = map;
        mOptions = options;
        mIcon = options.getIcon();
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }

    /** Shows this marker's info window and closes any other, as the map shows one at a time. */
    public void showInfoWindow() {
        for (Marker marker : mMap.getMarkers()) {
            marker.mInfoWindowShown = false;
        }
        mInfoWindowShown = true;
    }

    public MarkerOptions getOptions() {
        return mOptions;
    }

    public LatLng getPosition() {
        return mOptions.getPosition();
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }
}
