package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Plain stand-in for Google Maps (a renderer, not rebuilt here): where the camera is to look.
 */
public class CameraUpdate {

    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
