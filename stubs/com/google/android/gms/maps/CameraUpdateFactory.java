package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Plain stand-in for Google Maps (a renderer, not rebuilt here): makes camera moves.
 */
public class CameraUpdateFactory {

    /**
     * Zoom -1 keeps the map's current zoom.
     */
    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, -1);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
