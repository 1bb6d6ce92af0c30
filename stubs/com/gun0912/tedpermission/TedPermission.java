package com.gun0912.tedpermission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * Replacement for the TedPermission library, which no registry serves. check() answers at once
 * when every permission is held; otherwise TedPermissionActivity asks Android for the others.
 */
public class TedPermission {

    /**
     * The listener of the check that TedPermissionActivity is answering.
     */
    static PermissionListener pending;

    private final Context context;
    private PermissionListener listener;
    private String[] permissions = new String[0];
    private String deniedTitle, deniedMessage, settingButtonText = "Setting";

    private TedPermission(Context context) {
        this.context = context;
    }

    public static TedPermission with(Context context) {
        return new TedPermission(context);
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * A rationale shows only with a rationale message, which no caller sets.
     */
    public TedPermission setRationaleTitle(String title) {
        return this;
    }

    public TedPermission setDeniedTitle(String title) {
        deniedTitle = title;
        return this;
    }

    public TedPermission setDeniedMessage(String message) {
        deniedMessage = message;
        return this;
    }

    public TedPermission setGotoSettingButtonText(String text) {
        settingButtonText = text;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * A check with no listener fails only when the listener is first called, and a check with no
     * permissions answers granted at once; the library itself rejects both before it asks for
     * anything.
     */
    public void check() {
        ArrayList<String> needed = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        if (needed.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        pending = listener;
        context.startActivity(new Intent(context, TedPermissionActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("permissions", needed.toArray(new String[0]))
                .putExtra("deniedTitle", deniedTitle)
                .putExtra("deniedMessage", deniedMessage)
                .putExtra("settingButtonText", settingButtonText));
    }
}
