package com.google.android.gms.maps;

import android.location.Location;

/**
 * Plain stand-in for Google Maps (a renderer, not rebuilt here): a source of location fixes for the map.
 */
public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
