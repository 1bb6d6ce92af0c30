package com.google.android.gms.ads;

/**
 * Plain stand-in for Google Mobile Ads (an ad service, not rebuilt here): no ad ever loads, so no callback ever comes.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
