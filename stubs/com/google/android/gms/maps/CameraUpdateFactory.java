package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Plain stand-in for Google Maps (a renderer, not rebuilt here): makes camera moves.
 */
public class CameraUpdateFactory {

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng);
    }

    /**
     * The stand-in draws nothing, so the zoom is not kept.
     */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng);
    }
}
