package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;

/**
 * Replacement for the TedPermission library, which no registry serves: the invisible screen that
 * asks Android for the permissions not yet held, then answers the pending listener. A refusal
 * shows the denied dialog with a button to the app's settings.
 */
public class TedPermissionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra("permissions"), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        final PermissionListener listener = TedPermission.pending;
        final ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            finish();
            listener.onPermissionGranted();
            return;
        }
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + getPackageName())));
                }
                finish();
                listener.onPermissionDenied(denied);
            }
        };
        // This dialog shows on every refusal, even when no denied message was set; the library
        // gives the refusal to the listener straight away, with no dialog, when no denied message
        // was given.
        new AlertDialog.Builder(this)
                .setTitle(getIntent().getStringExtra("deniedTitle"))
                .setMessage(getIntent().getStringExtra("deniedMessage"))
                .setCancelable(false)
                .setPositiveButton(getIntent().getStringExtra("settingButtonText"), answer)
                .setNegativeButton("Close", answer)
                .show();
    }
}
