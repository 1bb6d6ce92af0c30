package com.telrirex.techno.apps.mobile.location.tracker.Utils;

import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Runtime permission requests.
 */
public class PermissionUtils {

    /**
     * Asks Android for one permission; the answer comes to the activity's
     * onRequestPermissionsResult with requestId.
     */
    public static void requestPermission(AppCompatActivity activity, int requestId, String permission, boolean finishActivity) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestId);
    }
}
