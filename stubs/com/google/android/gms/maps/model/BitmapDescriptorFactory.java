package com.google.android.gms.maps.model;

/**
 * Plain stand-in for Google Maps (a renderer, not rebuilt here): makes marker images.
 */
public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
