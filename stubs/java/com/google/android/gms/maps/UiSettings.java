// Stand-in for Google Maps' UiSettings: the map controls switched on, kept so they can be read.
package com.google.android.gms.maps;

public class UiSettings {

    private boolean mMapToolbarEnabled;

    private boolean mCompassEnabled;

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mMapToolbarEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        mCompassEnabled = enabled;
    }

    public boolean isMapToolbarEnabled() {
        return mMapToolbarEnabled;
    }

    public boolean isCompassEnabled() {
        return mCompassEnabled;
    }
}
