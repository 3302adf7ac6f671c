// Stand-in for Google Maps' BitmapDescriptorFactory: makes the marker icons the stand-in map keeps.
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, 0);
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(0, hue);
    }
}
