package com.telrirex.techno.apps.mobile.location.tracker.Utils;

import android.app.Activity;

/**
 * Plain stand-in for the native-ad helper (an ad service, not rebuilt here): no ad ever loads, so
 * nothing is shown.
 */
public class AdvanceNativeShow {

    public void refreshAd(Activity activity, boolean requestVideo, boolean startMuted) {
    }
}
