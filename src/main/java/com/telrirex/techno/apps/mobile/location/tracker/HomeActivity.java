/*
 * Launcher screen where each click handler starts another screen. The track and history buttons
 * both open MainActivity and tell it which view to show by the int extra "key". The caller-ID
 * switch is mirrored in the shared preferences. onCreate loads its state, and callerIdClicked
 * writes false at once when it is turned off, but true only from the permission callback.
 */
package com.telrirex.techno.apps.mobile.location.tracker;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Switch;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.telrirex.techno.apps.mobile.location.tracker.Activity.MainActivity;
import com.telrirex.techno.apps.mobile.location.tracker.Utils.Prefs;

import java.util.ArrayList;

/**
 * Launcher screen: opens every other screen and holds the caller-ID switch, stored as the
 * "broadcatonoff" preference that EndCallReceiver reads.
 */
public class HomeActivity extends AppCompatActivity {

    Switch callerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        callerId = (Switch) findViewById(R.id.callerId);
        // Prefs.getBool defaults to false, so the switch starts off on a first launch.
        callerId.setChecked(Prefs.getBool(this, "broadcatonoff"));
    }

    public void searchNumberClicked(View view) {
        startActivity(new Intent(this, SearchNumberActivity.class));
    }

    public void codesClicked(View view) {
        startActivity(new Intent(this, StdAndIsdActivity.class));
    }

    public void trackClicked(View view) {
        // MainActivity tells the two entry points apart by this extra: trackClicked sends 0 and
        // historyClicked sends 1.
        startActivity(new Intent(this, MainActivity.class).putExtra("key", 0));
    }

    public void historyClicked(View view) {
        startActivity(new Intent(this, MainActivity.class).putExtra("key", 1));
    }

    /**
     * Switching on asks for the permissions the receiver and the caller-ID dialog need, and the
     * switch stays on only when they are granted.
     */
    public void callerIdClicked(View view) {
        // A Switch toggles itself before its click handler runs, so unchecked here means the user
        // has just turned it off.
        if (!callerId.isChecked()) {
            Prefs.putBool(this, "broadcatonoff", false);
            return;
        }
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // The preference becomes true only after all three permissions are granted. Until
                // then the switch shows on, but the stored value is unchanged.
                Prefs.putBool(HomeActivity.this, "broadcatonoff", true);
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                // setChecked does not fire the click handler, so this only resets the switch and
                // leaves the stored preference as it was.
                callerId.setChecked(false);
            }
        };

        // All three permissions are requested together. On refusal the library shows a dialog with
        // the denied title and a button to the app settings before it reports the denial.
        TedPermission.with(this)
                .setPermissionListener(permissionlistener)
                .setDeniedTitle("Permission denied")
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setGotoSettingButtonText("Setting")
                .setPermissions(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_CALL_LOG,
                        Manifest.permission.READ_CONTACTS)
                .check();
    }
}
