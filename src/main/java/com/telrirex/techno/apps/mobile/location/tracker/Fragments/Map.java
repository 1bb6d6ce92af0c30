/*
 * Shows a Google map and lets the user start and stop a LocationService recording, drawing the
 * live route and elapsed time, then saving each finished recording into the "gpstracker"
 * SharedPreferences. The service's "location" broadcasts carry the full point list and distance;
 * the receiver parses them, extends a red polyline and updates the distance text. A "points"
 * broadcast carries a saved route as one colon-joined string, which is redrawn with start and end
 * markers. The start handler stores a recording flag and start time so a recreated view can
 * restore the stop button and timer, and the stop handler appends an indexed history entry and
 * broadcasts "updatehistory". Map calls wait for onMapReady to set the static mMap, and
 * onDestroyView undoes the receivers, timer and location updates set up in onCreateView.
 */
package com.telrirex.techno.apps.mobile.location.tracker.Fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.telrirex.techno.apps.mobile.location.tracker.Activity.MainActivity;
import com.telrirex.techno.apps.mobile.location.tracker.R;
import com.telrirex.techno.apps.mobile.location.tracker.Service.LocationService;
import com.telrirex.techno.apps.mobile.location.tracker.Utils.PermissionUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Map extends Fragment implements OnMapReadyCallback, GoogleMap.OnMapClickListener, GoogleMap.OnMyLocationButtonClickListener, LocationSource, LocationListener {

    /**
     * Static and null until onMapReady assigns it, so every receiver and callback checks it before
     * touching the map.
     */
    public static GoogleMap mMap;
    View view;
    FloatingActionButton start, stop;
    TextView mDistance, mTimeTotal;
    /**
     * Held between LocationSource activate and deactivate calls; deactivate sets it back to null.
     */
    private OnLocationChangedListener mListener;
    LocationManager mLocationManager;
    private Location location;
    /**
     * Filled by startLogging from the current enabled state of the GPS and network providers.
     */
    private boolean gpsok, networkok;
    private ArrayList<LatLng> mPoints = null;
    /**
     * Raw "lat,lng" strings from the latest "location" broadcast; the stop handler joins them with
     * ":" to build the saved route.
     */
    private ArrayList<String> mPointStrings = null;
    PolylineOptions polylineOptions;
    BroadcastReceiver broadcastReceiverLocation,broadcastReceiverPoints;
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    /**
     * Created with the fragment, so the timer runnable posts to the thread that built the
     * fragment, normally the main thread.
     */
    final Handler mHandler = new Handler();
    /**
     * Elapsed recording time in milliseconds; the timer shows it and then adds 1000, and the stop
     * handler resets it to 0.
     */
    long time = 0;
    /**
     * Last distance in metres from a "location" broadcast, written into the history entry on stop.
     */
    int distance = 0;
    ImageView mShareApp;
    private boolean checking = false;
    /**
     * Set the first time a provider is reported disabled, so the enable-GPS dialog appears at most
     * once per fragment instance.
     */
    boolean networkCheck = false;
    public static boolean isServiceRunning = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.map_layout, null);
        // Must run right after inflating, because it looks up start, stop and the text views that
        // the listeners below use.
        initialize();

        mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        InitiateGPS();
        // With any active network, both providers are requested with no time or distance limit;
        // otherwise only GPS is requested every 30 s or 50 m.
        if (isNetworkConnected()) {
            startLogging(true);
        } else {
            GetOldGPS();
        }
        mPoints = new ArrayList<>();
        mPointStrings = new ArrayList<>();
        polylineOptions = new PolylineOptions();

        //Color and polyline width
        polylineOptions.color(Color.RED);
        polylineOptions.width(5);
        // Handles "location" broadcasts, which must carry a "points" string list of "lat,lng"
        // entries and an int "distance".
        broadcastReceiverLocation = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ArrayList<String> arrayList = intent.getStringArrayListExtra("points");
                if (arrayList == null || arrayList.isEmpty()) {
                    return;
                }
                ArrayList<LatLng> parsedPoints = new ArrayList<>();
                // Parsing is all or nothing: for ["12.5,77.1","x"] the second entry gives null,
                // the handler returns, and mPoints, the polyline and the distance all keep their
                // earlier values.
                for (int i = 0; i < arrayList.size(); i++) {
                    LatLng latLng = parseLatLng(arrayList.get(i));
                    if (latLng == null) {
                        return;
                    }
                    parsedPoints.add(latLng);
                }
                mPoints.clear();
                mPoints.addAll(parsedPoints);
                mPointStrings = arrayList;
                int dist = intent.getIntExtra("distance", 0);
                // Only the newest point is appended to the shared options, so each broadcast adds
                // one vertex and a new polyline holding every vertex so far is added to the map.
                polylineOptions.add(parsedPoints.get(parsedPoints.size() - 1));
                if (mMap != null)
                    mMap.addPolyline(polylineOptions);
                // Under 1000 the value is shown in metres; above that integer division truncates,
                // so 999 gives "999m" and 1500 gives "1Km".
                if (dist < 1000) {
                    mDistance.setText(String.valueOf(dist) + "m");
                } else
                    mDistance.setText(String.valueOf(dist / 1000) + "Km");
                distance = dist;
            }
        };
        // Handles "points" broadcasts, which redraw one saved route from a single "point" string
        // extra.
        broadcastReceiverPoints = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The map is cleared before validation, so a malformed or empty payload still
                // leaves a blank map.
                if (mMap != null)
                    mMap.clear();
                ArrayList<LatLng> mArrayList = new ArrayList<>();
                String points = intent.getStringExtra("point");
                if (points != null && points.length() > 1 && mMap != null) {
                    // The string ends with ":", as the stop handler writes it, so the last
                    // character is dropped before splitting; "1.0,2.0:3.0,4.0:" becomes
                    // ["1.0,2.0","3.0,4.0"].
                    String[] strpoints = points.substring(0, points.length() - 1).split(":");
                    for (int i = 0; i < strpoints.length; i++) {
                        LatLng latLng = parseLatLng(strpoints[i]);
                        if (latLng == null) {
                            return;
                        }
                        mArrayList.add(latLng);
                    }
                    if (mArrayList.isEmpty()) {
                        return;
                    }
                    PolylineOptions polylineOptionspoints = new PolylineOptions();
                    //Color and polyline width
                    polylineOptionspoints.color(Color.RED);
                    polylineOptionspoints.width(5);
                    polylineOptionspoints.addAll(mArrayList);
                    mMap.addPolyline(polylineOptionspoints);
                    // Start and end pins use the first and last points; a one-point route puts
                    // both pins on the same spot.
                    MarkerOptions start = new MarkerOptions();
                    MarkerOptions end = new MarkerOptions();
                    start.position(mArrayList.get(0));
                    end.position(mArrayList.get(mArrayList.size() - 1));
                    start.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_start));
                    end.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_stop));
                    start.title("Start");
                    end.title("End");
                    mMap.addMarker(start);
                    mMap.addMarker(end);
                }
            }
        };
        // Registered on MainActivity.mContext rather than the fragment, so onDestroyView must
        // unregister on that same context.
        MainActivity.mContext.registerReceiver(broadcastReceiverLocation, new IntentFilter("location"));
        MainActivity.mContext.registerReceiver(broadcastReceiverPoints, new IntentFilter("points"));
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Start Recording!", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                // Clears any route drawn from an earlier recording or a history view.
                if (mMap != null)
                    mMap.clear();
                try {
                    // New options drop the previous recording's vertices, so the next live
                    // polyline starts empty.
                    polylineOptions = new PolylineOptions();
                    polylineOptions.color(Color.RED);
                    polylineOptions.width(5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getActivity().startService(new Intent(getContext(), LocationService.class));
                // The timer's first tick comes after 50 ms and then repeats every second until
                // removeCallbacks.
                mHandler.postDelayed(timer, 50);
                start.setVisibility(View.GONE);
                stop.setVisibility(View.VISIBLE);
                // Uses the 12-hour "hh" field with an AM/PM marker; initialize parses the stored
                // value with the same pattern, so the two must stay equal.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa");
                Date systemDate = Calendar.getInstance().getTime();
                String stime = sdf.format(systemDate);
                SharedPreferences.Editor pref = getContext().getSharedPreferences("gpstracker", Context.MODE_PRIVATE).edit();
                // "rec" true is what lets initialize restore the recording UI and timer when the
                // view is rebuilt.
                pref.putBoolean("rec", true);
                pref.putString("startrectime", stime);
                pref.commit();
            }
        });
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "stop Recording!!", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                getActivity().stopService(new Intent(getContext(), LocationService.class));
                mHandler.removeCallbacks(timer);
                SharedPreferences preferences = getContext().getSharedPreferences("gpstracker", Context.MODE_PRIVATE);
                SharedPreferences.Editor pref = getContext().getSharedPreferences("gpstracker", Context.MODE_PRIVATE).edit();
                // Entries are keyed by a running counter: with no earlier entries size becomes 1
                // and the data goes under "distance1", "name1", "date1", "points1" and "time1".
                int size = preferences.getInt("size", 0);
                size = size + 1;
                pref.putInt("size", size);
                pref.putInt("distance" + size, distance);
                // Name and date get the same "yyyyMMdd_HHmmss" string taken at stop time.
                String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                pref.putString("name" + size, name);
                pref.putString("date" + size, name);
                String point = "";
                // Each point string is followed by ":", giving exactly the trailing-colon format
                // the "points" receiver strips and splits.
                for (int k = 0; k < mPointStrings.size(); k++) {
                    point += mPointStrings.get(k) + ":";
                }
                pref.putString("points" + size, point);
                // The duration is saved as the displayed "HH:mm:ss" text, not as milliseconds.
                pref.putString("time" + size, mTimeTotal.getText().toString());
                pref.putBoolean("rec", false);
                pref.commit();
                // Only the counter is reset; the time text keeps its last value until the next
                // recording's first tick.
                time = 0;
                start.setVisibility(View.VISIBLE);
                stop.setVisibility(View.GONE);
                MainActivity.mContext.sendBroadcast(new Intent().setAction("updatehistory"));


            }
        });
        // getMapAsync returns at once and later calls onMapReady with the map.
        SupportMapFragment mapFragment =
                (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        mShareApp.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Text handed to the system share chooser with a fixed subject line.
                String body = "Download this Application from https://play.google.com/store/apps/details?id=com.example.app";
                Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
                txtIntent.setType("text/plain");
                txtIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Personal Tracker GPS");
                txtIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
                getActivity().startActivity(Intent.createChooser(txtIntent, "Share App"));
            }
        });
        return view;
    }

    /**
     * Asks for fine location with request code 0 when it is not yet granted; the request is not
     * awaited, so the permission checks that follow in onCreateView may still see it denied and
     * skip their location requests.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void InitiateGPS() {
        int hasLocationPermission = ContextCompat.checkSelfPermission(MainActivity.mContext,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        if (hasLocationPermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    0);
        }
    }

    /**
     * Converts "lat,lng" to a LatLng, ignoring any fields after the second; it gives null for null
     * input, any string containing ":", fewer than two fields or a non-numeric field, so
     * "12.5,77.25" gives (12.5, 77.25) and "12.5" gives null.
     */
    private static LatLng parseLatLng(String value) {
        if (value == null || value.contains(":")) {
            return null;
        }
        String[] parts = value.split(",");
        if (parts.length < 2) {
            return null;
        }
        try {
            return new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * True whenever an active network info object exists; its connection state is not checked.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) MainActivity.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Requests GPS updates every 30 s or 50 m when fine or coarse permission is held; any
     * exception thrown by the request, such as for a missing GPS provider, only shows a toast.
     */
    private void GetOldGPS() {
        try {
            if (ActivityCompat.checkSelfPermission(MainActivity.mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(MainActivity.mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mLocationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER, 30000, 50,
                        this);
            }
        } catch (Exception e) {
            Toast.makeText(MainActivity.mContext, "GPS not Found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * With true it stores the provider states and requests both providers with 0 ms and 0 m
     * limits, so every fix reaches onLocationChanged; with false it removes all updates for this
     * listener.
     */
    private void startLogging(boolean check) {
        if (check) {
            gpsok = mLocationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkok = mLocationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (ActivityCompat.checkSelfPermission(MainActivity.mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(MainActivity.mContext,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                checking = true;
                mLocationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER, 0, 0, this);
                mLocationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER, 0, 0, this);
            }
        } else {
            mLocationManager.removeUpdates(this);
            checking = false;
        }
    }

    /**
     * Initiate all Variables and Views
     */
    private void initialize() {
        start = (FloatingActionButton) view.findViewById(R.id.start);
        stop = (FloatingActionButton) view.findViewById(R.id.stop);
        mTimeTotal = (TextView) view.findViewById(R.id.mTimeTotal);
        mDistance = (TextView) view.findViewById(R.id.mDistance);
        mShareApp = (ImageView) view.findViewById(R.id.mShareApp);
        // Formats the elapsed milliseconds as a UTC time of day so no zone offset is added; time =
        // 3723000 shows "01:03:43" before it is increased to 3724000.
        timer = new Runnable() {
            public void run() {
                TimeZone tz = TimeZone.getTimeZone("UTC");
                SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                df.setTimeZone(tz);
                String time1 = df.format(new Date(time));
                mTimeTotal.setText(time1);
                time += 1000;
                // Re-posting itself keeps the timer running until the stop handler or
                // onDestroyView removes it.
                mHandler.postDelayed(this, 1000);
            }
        };
        SharedPreferences pref = getContext().getSharedPreferences("gpstracker", Context.MODE_PRIVATE);
        // A recording left running when the view was last destroyed restores the stop button and
        // resumes the timer from the saved start.
        if (pref.getBoolean("rec", false)) {
            start.setVisibility(View.GONE);
            stop.setVisibility(View.VISIBLE);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa");
            Date systemDate = Calendar.getInstance().getTime();
            String ctime = sdf.format(systemDate);
            Date dateStart = null;
            Date dateCurrent = null;
            try {
                dateStart = sdf.parse(pref.getString("startrectime", ""));
                dateCurrent = sdf.parse(ctime);
                // A start of 10:00:00 AM and a current time of 10:05:30 AM give 330000 ms, which
                // the timer shows as 00:05:30.
                time = dateCurrent.getTime() - dateStart.getTime();
                mHandler.postDelayed(timer, 50);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    /*
     * Update on Fly
     * */
    @Override
    public void onResume() {
        super.onResume();
        // Fetched again because onMapReady calls this method directly, and it may run before or
        // after onCreateView.
        mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (mMap != null) {
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // Without fine location the my-location layer and updates are skipped; the
                // permission prompt is handed to PermissionUtils.
                PermissionUtils.requestPermission(MainActivity.mContext, LOCATION_PERMISSION_REQUEST_CODE, Manifest.permission.ACCESS_FINE_LOCATION, true);
            } else if (mMap != null) {
                mMap.setMyLocationEnabled(true);
                boolean gpsIsEnabled = mLocationManager.isProviderEnabled("gps");
                if (gpsIsEnabled) {
                    // GPS updates here use 5 s or 100 m limits, added to any requests made in
                    // onCreateView for the same listener.
                    mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                            5000,
                            100, this);

                }
                location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null) {
                    mMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
                    // moveCamera jumps straight to the last GPS fix at zoom 18.
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 18f));
                }
            }
        }
    }
    /**
     * Assigned in initialize, so it is null before onCreateView has run.
     */
    Runnable timer;



    /**
     * Call Back method when Map is ready to Load
     * @param map
     */
    @Override
    public void onMapReady(GoogleMap map) {
        mMap = map;
        mMap.setOnMyLocationButtonClickListener(this);
        mMap.setOnMapClickListener(this);
        enableMyLocation();
        onResume();
    }

    /**
     * Check GPS Permission and update Location
     */
    private void enableMyLocation() {

        if (ContextCompat.checkSelfPermission(MainActivity.mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.requestPermission(MainActivity.mContext, LOCATION_PERMISSION_REQUEST_CODE, Manifest.permission.ACCESS_FINE_LOCATION, true);
        } else if (mMap != null) {
            mMap.setMyLocationEnabled(true);
            boolean gpsIsEnabled = mLocationManager.isProviderEnabled("gps");
            if (gpsIsEnabled) {
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        5000,
                        100, this);

            }
        }
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Returning false leaves the button's default camera behaviour in place.
        return false;
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        mListener = null;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The camera follows fixes only while LocationService is listed as running, zooming to
        // level 15.
        if (isMyServiceRunning(LocationService.class) && mMap != null) {
            mMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15f));

        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    /**
     * Called for any provider this listener is registered on, including the network provider.
     */
    @Override
    public void onProviderDisabled(String provider) {
        try {
            if (!networkCheck) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                networkCheck = true;
                builder.setMessage("GPS is not Enable\nEnable GPS for Proper Functioning")
                        .setPositiveButton("Enable GPS in Settings", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // FLAG_ACTIVITY_NEW_TASK lets the location settings screen start
                                // from MainActivity.mContext even when it is not an Activity
                                // context.
                                MainActivity.mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                            }
                        });
                builder.create().show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Scans the running services reported by ActivityManager and matches on the full class name.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) MainActivity.mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each receiver is unregistered on the same context it was registered on in onCreateView.
        MainActivity.mContext.unregisterReceiver(broadcastReceiverLocation);
        MainActivity.mContext.unregisterReceiver(broadcastReceiverPoints);
        mHandler.removeCallbacks(timer);
        // Removes every location request made for this listener, from onCreateView, onResume and
        // enableMyLocation alike.
        mLocationManager.removeUpdates(this);
    }

}
