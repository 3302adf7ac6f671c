// Stand-in for Google Maps' BitmapDescriptor: a marker icon, kept as the drawable resource id it was
// made from, or as the hue of the default marker (resource id 0).
package com.google.android.gms.maps.model;

public class BitmapDescriptor {

    private final int mResourceId;

    private final float mHue;

    BitmapDescriptor(int resourceId, float hue) {
        mResourceId = resourceId;
        mHue = hue;
    }

    public int getResourceId() {
        return mResourceId;
    }

    public float getHue() {
        return mHue;
    }
}
