package com.google.android.gms.ads;

import android.content.Context;

/**
 * Plain stand-in for Google Mobile Ads (an ad service, not rebuilt here): no ad ever loads, so isLoaded() is always false and show() shows nothing.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
