/*
 * Runs as an Android service that, on start, registers an inner listener for GPS updates and turns
 * each fix into a reverse-geocoded foreground notification, a "lat,lng" string appended to
 * locationpoints, and a running distance total. Each fix is then sent in an app-local broadcast
 * with action "location". That broadcast carries the point list and the time string, plus the
 * whole-metre distance once there are at least two points. startservice and stopservice schedule
 * and cancel a 5-second repeating alarm that starts this service; they build PendingIntents with
 * the same intent, request code and flags, so the cancel finds the alarm. onDestroy cancels that
 * alarm, removes the listener's updates and takes down the foreground notification. The service's
 * own LocationListener callbacks are empty: updates are requested only for MyLocationListener.
 */
package com.telrirex.techno.apps.mobile.location.tracker.Service;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.telrirex.techno.apps.mobile.location.tracker.Activity.MainActivity;
import com.telrirex.techno.apps.mobile.location.tracker.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationService extends Service implements LocationListener {

    /**
     * Receives the GPS updates; onDestroy passes this same instance to removeUpdates, so it must
     * be the object that was registered.
     */
    public MyLocationListener listener;
    LocationManager mLocationManager;
    NotificationManager manager;
    /**
     * Holds fixes as "lat,lng" strings in arrival order. The distance step re-parses the last two,
     * and the whole list goes out in every broadcast, so it grows for the life of the service
     * object.
     */
    ArrayList<String> locationpoints = new ArrayList<String>();
    /**
     * Running total in metres over consecutive fixes, starting at 0 each time the service object
     * is created.
     */
    float distance = 0;
    final Handler mHandler = new Handler();
    Runnable timer;
    public static int time = 0;
    /**
     * Sent as the "time" extra in every location broadcast.
     */
    String mTotalTime;
    Notification mNotification;
    Location location;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A started-only service: returning null means no client can bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {

        // onStart is called from the default onStartCommand, so each start request reruns this
        // setup, including each alarm fire scheduled by startservice.
        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        listener = new MyLocationListener();

        boolean network_enabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gps_enabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // Updates are requested only when the GPS provider is on; otherwise the service keeps
        // running with no listener registered.
        if (gps_enabled) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {


            }
            // The arguments are minTime 10 ms and minDistance 5 m, so updates are limited mainly
            // by 5 metres of movement; the time limit hardly throttles them.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10, 5, this.listener);


        }

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the alarm first keeps it from starting the service again right after this
        // destroy.
        stopservice();
        // Without either location permission the method returns here, so the listener's updates
        // are not removed and the notification is not cancelled.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        mLocationManager.removeUpdates(listener);

        // Passing true also removes the notification that startForeground attached.
        stopForeground(true);
        // Id 12 must match the id used by showNotification.
        manager.cancel(12);
    }


    void startservice() {
        // The intent, request code 0 and flags 0 must stay identical to stopservice's, or
        // alarm.cancel there will not find this alarm.
        Intent serviceIntent = new Intent(this, LocationService.class);
        PendingIntent pintent = PendingIntent.getService(this, 0,
                serviceIntent, 0);
        AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The alarm fires now and then every 5000 ms with RTC_WAKEUP, which wakes the device and
        // starts this service each time.
        alarm.setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis(), 5000, pintent);
    }

    /**
     * Static, so it uses MainActivity.mContext, which must be set before this is called.
     */
    public static void stopservice() {
        Intent serviceIntent = new Intent(MainActivity.mContext, LocationService.class);
        PendingIntent pintent = PendingIntent.getService(MainActivity.mContext, 0,
                serviceIntent, 0);
        AlarmManager alarm = (AlarmManager) MainActivity.mContext.getSystemService(ALARM_SERVICE);
        alarm.cancel(pintent);

    }

    /**
     * Shows the ongoing foreground notification with the current address.
     *
     * @param msg text shown in the notification
     */

    private void showNotification(String msg) {

        // Tapping the notification launches MainActivity through a launcher-style MAIN intent that
        // carries the extra state=4.
        Intent notificationIntent = new Intent(getBaseContext(), MainActivity.class);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.putExtra("state", 4);
        PendingIntent intent = PendingIntent.getActivity(this, 1, notificationIntent, 0);
        Notification.Builder builder = new Notification.Builder(LocationService.this.getApplicationContext());
        builder.setContentInfo("");
        builder.setAutoCancel(false);
        builder.setTicker("Start location");
        builder.setContentTitle("Start Recording Location");
        builder.setContentText(msg);
        builder.setSmallIcon(R.drawable.notificationicon);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.applogoo));
        builder.setContentIntent(intent);
        builder.setOngoing(true);
        builder.setNumber(100);
        // build() exists from API 16; older devices fall back to the deprecated getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            mNotification = builder.build();
        else
            mNotification = builder.getNotification();
        // Posting the notification and then calling startForeground with the same id keeps a
        // single notification, replaced on each fix by one showing the newest address.
        manager.notify(12, mNotification);
        startForeground(12, mNotification);


    }

    /**
     * An inner class, so it can reach the service's fields, showNotification and sendBroadcast.
     * Updates were requested from onStart without a Looper, so these callbacks arrive on the main
     * thread.
     */
    public class MyLocationListener implements LocationListener {
        public void onLocationChanged(Location loc) {
            Log.i("***************", "Location changed");
            if (loc != null) {
                // Stays empty when geocoding throws or finds nothing, and the notification then
                // shows empty text.
                String mAddressOutput = "";
                Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                try {
                    // Asks for at most one result and uses only that result's first address line.
                    List<Address> listAddresses = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
                    if (null != listAddresses && listAddresses.size() > 0) {
                        mAddressOutput = listAddresses.get(0).getAddressLine(0);
                    }
                } catch (Exception e) {

                }
                showNotification(mAddressOutput);
                // For example, a fix at 12.5, 77.25 is stored as "12.5,77.25" by double-to-string
                // concatenation, which the split below reverses.
                locationpoints.add(loc.getLatitude() + "," + loc.getLongitude());


                // accumulate the distance between the last two recorded points
                if (locationpoints.size() >= 2) {
                    // Index size-1 is the newest point and size-2 the one before it; with three
                    // stored points these are indices 2 and 1.
                    String[] latlngOne = locationpoints.get(locationpoints.size() - 1).split(",");
                    String[] latlngTwo = locationpoints.get(locationpoints.size() - 2).split(",");
                    LatLng one = new LatLng(Double.parseDouble(latlngOne[0]), Double.parseDouble(latlngOne[1]));
                    LatLng two = new LatLng(Double.parseDouble(latlngTwo[0]), Double.parseDouble(latlngTwo[1]));
                    // Location objects are built only to call distanceTo; the provider name "A" is
                    // just a label.
                    Location locOne = new Location("A");
                    locOne.setLatitude(one.latitude);
                    locOne.setLongitude(one.longitude);
                    Location locTwo = new Location("A");
                    locTwo.setLatitude(two.latitude);
                    locTwo.setLongitude(two.longitude);
                    try {
                        // distanceTo returns metres as a float. The total keeps each segment's
                        // fraction and is sent as whole metres.
                        distance += locOne.distanceTo(locTwo);
                        // setPackage limits delivery to this app's receivers. The (int) cast
                        // truncates, so a total of 1234.9 m is sent as 1234.
                        sendBroadcast(new Intent().setAction("location").setPackage(getPackageName()).putStringArrayListExtra("points", locationpoints).putExtra("distance", (int) distance).putExtra("time", mTotalTime));
                    } catch (Exception e) {

                    }

                } else {
                    // With a single point there is no segment yet, so the distance extra is left
                    // out and receivers must handle its absence.
                    sendBroadcast(new Intent().setAction("location").setPackage(getPackageName()).putStringArrayListExtra("points", locationpoints).putExtra("time", mTotalTime));
                }


            }
        }

        public void onProviderDisabled(String provider) {

            // Shown whenever the GPS provider the listener is registered on is switched off by the
            // user.
            Toast.makeText(getApplicationContext(), "Gps Disabled", Toast.LENGTH_SHORT).show();

        }

        public void onProviderEnabled(String provider) {

            Toast.makeText(getApplicationContext(), "Gps Enabled", Toast.LENGTH_SHORT).show();

        }

        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

    }
}
