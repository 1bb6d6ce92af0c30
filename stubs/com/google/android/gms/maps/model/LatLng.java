package com.google.android.gms.maps.model;

/**
 * Plain stand-in for Google Maps (a renderer, not rebuilt here): a point in degrees.
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
