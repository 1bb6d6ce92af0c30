package com.google.android.gms.maps.model;

/**
 * Plain stand-in for Google Maps (a renderer, not rebuilt here): a marker's image.
 */
public class BitmapDescriptor {

    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
