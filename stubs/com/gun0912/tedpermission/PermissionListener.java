package com.gun0912.tedpermission;

import java.util.ArrayList;

/**
 * Replacement for the TedPermission library, which no registry serves: the answer to a check().
 */
public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
