package com.google.android.gms.maps;

/**
 * Plain stand-in for Google Maps (a renderer, not rebuilt here): told when the map is ready.
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap map);
}
