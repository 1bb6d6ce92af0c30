package com.google.android.gms.maps.model;

/**
 * Plain stand-in for Google Maps (a renderer, not rebuilt here): a marker's place, title and image.
 */
public class MarkerOptions {

    public LatLng position;
    public String title;
    public BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
