/*
 * Robolectric tests that drive MainActivity through recording a track, the history list and
 * sharing, and check the results in the views, notifications, started intents and the "gpstracker"
 * preferences. Tracks are stored there under 1-based keys (nameN, distanceN, pointsN, timeN,
 * dateN) with a "size" count, so tests can seed the history directly and read back what a
 * recording saved. The map is inspected through Map.mMap, whose GoogleMap keeps every marker and
 * polyline in lists until clear(). Each test first opens the activity on a tab and idles the main
 * looper so that posted work, such as the map's onMapReady, has run.
 */
package com.telrirex.techno.apps.mobile.location.tracker;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.telrirex.techno.apps.mobile.location.tracker.Activity.MainActivity;
import com.telrirex.techno.apps.mobile.location.tracker.Fragments.Map;
import com.telrirex.techno.apps.mobile.location.tracker.Service.LocationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import staticmap.StaticMapServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrackTest {

    /**
     * Three points, each written "lat,lng" and ended by ":", so the string also ends with a colon.
     * The recording test simulates these same coordinates, so the saved points string must equal
     * this exactly.
     */
    private static final String WALK = "33.6844,73.0479:33.6854,73.0479:33.6864,73.0489:";

    /**
     * JUnit makes a new instance for each test, and Robolectric gives each test a fresh
     * application, so every test starts with empty preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is MODE_PRIVATE; this is the store the app reads tracks from and writes them to.
     */
    private final SharedPreferences tracks = app.getSharedPreferences("gpstracker", 0);

    @Before
    public void setUp() {
        // Runs before every test so that no permission is missing when the activity starts.
        TestSupport.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Tab 0 opens the recording map and tab 1 the history list, going by how the tests use each.
     * setup() runs create, start, resume and visible, and idling afterwards runs callbacks posted
     * to the main looper, such as getMapAsync's onMapReady.
     */
    private static MainActivity open(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("key", tab)).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    private void saveTwoTracks() {
        // date1 is written in the same yyyyMMdd_HHmmss form as date2 but set to now, so the
        // history row reads "Today".
        String today = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // size 2 with keys 1 and 2; commit() writes synchronously, so the activity opened or
        // refreshed next reads both tracks. The distances, 850 and 12500, are later shown as "850
        // m" and "12 Km".
        tracks.edit().putInt("size", 2)
                .putString("name1", "Morning walk").putInt("distance1", 850).putString("points1", WALK)
                .putString("time1", "00:10:00").putString("date1", today)
                .putString("name2", "Ride").putInt("distance2", 12500).putString("points2", "33.7,73.1:33.8,73.2:")
                .putString("time2", "00:40:00").putString("date2", "20260101_080000").commit();
    }

    private static View row(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.mListHistory);
        // Robolectric does not lay out a ListView on its own; populateItems builds the adapter's
        // child views. Because the list starts at the top, the child index equals the adapter
        // position. Tests call this again after each change so that they read a freshly built row.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Accuracy 5 m, with wall-clock and elapsed-realtime timestamps of now, so each fix
        // carries the current time like a real GPS fix; distanceTo uses only the coordinates.
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    @Test
    public void recordingDrawsTheTrackAndStopSavesItToHistory() {
        MainActivity main = open(0);
        main.findViewById(R.id.start).performClick();
        // Robolectric only records startService, so the test takes the recorded intent and runs
        // the service itself on the next line with flags 0 and startId 1.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);

        LocationManager locations = app.getSystemService(LocationManager.class);
        Location first = fix(33.6844, 73.0479);
        // simulateLocation delivers the fix to every listener registered with the LocationManager;
        // the two-second idles between fixes advance the clock so that the fixes arrive at
        // different times.
        shadowOf(locations).simulateLocation(first);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Location second = fix(33.6854, 73.0479);
        shadowOf(locations).simulateLocation(second);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Location third = fix(33.6864, 73.0489);
        shadowOf(locations).simulateLocation(third);
        ShadowLooper.idleMainLooper();

        // The segments' fractions add up before the total is cut to whole metres.
        int metres = (int) (second.distanceTo(first) + third.distanceTo(second));
        // The live distance is shown as the number followed directly by "m", with no space, unlike
        // the history row's "850 m".
        assertEquals(metres + "m", text(main.findViewById(R.id.frame_container), R.id.mDistance));
        // The last polyline drawn must end at the third fix, latitude 33.6864.
        PolylineOptions line = Map.mMap.polylines.get(Map.mMap.polylines.size() - 1);
        assertEquals(33.6864, line.points.get(line.points.size() - 1).latitude, 1e-9);
        // The recording notification is looked up by id 12.
        assertEquals("Start Recording Location", shadowOf(shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(12)).getContentTitle());

        main.findViewById(R.id.stop).performClick();
        ShadowLooper.idleMainLooper();
        // Stopping must save exactly one track at index 1, whose points string equals WALK and
        // whose distance matches the live metres, and the history list must show one row.
        assertEquals(1, tracks.getInt("size", 0));
        assertEquals(WALK, tracks.getString("points1", ""));
        assertEquals(metres, tracks.getInt("distance1", -1));
        assertEquals(1, ((ListView) main.findViewById(R.id.mListHistory)).getAdapter().getCount());
    }

    @Test
    public void leavingTheTrackScreenWhileRecordingStopsItsClockAndFixes() {
        // The controller is kept so that the test can drive the activity's lifecycle itself.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("key", 0)).setup();
        MainActivity main = screen.get();
        Object map = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        main.findViewById(R.id.start).performClick();
        // Two seconds let the recording clock tick at least once before the screen is left.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TextView clock = main.findViewById(R.id.mTimeTotal);

        screen.pause().stop().destroy();
        // The clock is blanked after destroy, so if anything still ticked during the next two
        // seconds the text would no longer be empty.
        clock.setText("");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("", clock.getText().toString());
        // The map fragment must no longer be registered for GPS fixes.
        assertFalse(shadowOf(app.getSystemService(LocationManager.class))
                .getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(map));
    }

    @Test
    public void offlineStartAsksTheGpsForFixes() {
        // A null active network makes the device look offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity main = open(0);
        // Offline, the screen must still not report a missing GPS and must register the map
        // fragment for GPS fixes.
        assertFalse(ShadowToast.showedToast("GPS not Found"));
        Object map = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(shadowOf(app.getSystemService(LocationManager.class))
                .getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(map));
    }

    @Test
    public void historyListsTheTracksAndShowsOneOnTheMap() {
        MainActivity main = open(1);
        // With empty preferences, the history shows the empty-list text.
        assertEquals("No Record Found", text(main.findViewById(R.id.frame_container1), R.id.record));

        saveTwoTracks();
        // The "updatehistory" broadcast makes the history reload the two tracks just saved; idling
        // delivers it.
        app.sendBroadcast(new Intent("updatehistory"));
        ShadowLooper.idleMainLooper();
        View walk = row(main, 0);
        assertEquals("Morning walk", text(walk, R.id.name));
        assertEquals("850 m", text(walk, R.id.distance));
        assertEquals("00:10:00", text(walk, R.id.time));
        assertEquals("Today", text(walk, R.id.days));
        assertEquals("12 Km", text(row(main, 1), R.id.distance));

        ListView list = main.findViewById(R.id.mListHistory);
        // Clicking the same row twice shows its button bar and then hides it again.
        list.performItemClick(walk, 0, 0);
        assertEquals(View.VISIBLE, walk.findViewById(R.id.mLinearLayoutButtons).getVisibility());
        list.performItemClick(walk, 0, 0);
        assertEquals(View.GONE, walk.findViewById(R.id.mLinearLayoutButtons).getVisibility());

        // showmap must swap to the map frame and draw the WALK track: a "Start" marker at its
        // first point (33.6844), an "End" marker at its last point (33.6864), and one polyline of
        // three points.
        walk.findViewById(R.id.showmap).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, MainActivity.mMapFrame.getVisibility());
        assertEquals(View.GONE, MainActivity.mHistoryFrame.getVisibility());
        assertEquals(2, Map.mMap.markers.size());
        assertEquals("Start", Map.mMap.markers.get(0).title);
        assertEquals(33.6844, Map.mMap.markers.get(0).position.latitude, 1e-9);
        assertEquals("End", Map.mMap.markers.get(1).title);
        assertEquals(33.6864, Map.mMap.markers.get(1).position.latitude, 1e-9);
        assertEquals(3, Map.mMap.polylines.get(0).points.size());
    }

    @Test
    public void historyRenamesAndDeletesATrack() {
        saveTwoTracks();
        MainActivity main = open(1);
        // Renaming saves the new name under name1 and shows it in the rebuilt row.
        row(main, 0).findViewById(R.id.edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mEditTextFileName)).setText("Evening walk");
        dialog.findViewById(R.id.mTxtOk).performClick();
        assertEquals("Evening walk", tracks.getString("name1", ""));
        assertEquals("Evening walk", text(row(main, 0), R.id.name));

        row(main, 0).findViewById(R.id.edit).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mEditTextFileName)).setText("");
        dialog.findViewById(R.id.mTxtOk).performClick();
        assertEquals("Enter Name", ShadowToast.getTextOfLatestToast());
        assertEquals("Evening walk", tracks.getString("name1", ""));

        // Deleting the first track shifts the second down: size drops to 1 and "Ride", with its
        // distance 12500, moves from key 2 to key 1.
        row(main, 0).findViewById(R.id.delete).performClick();
        assertEquals(1, tracks.getInt("size", 0));
        assertEquals("Ride", tracks.getString("name1", ""));
        assertEquals(12500, tracks.getInt("distance1", 0));
        assertEquals("Ride", text(row(main, 0), R.id.name));
    }

    @Test
    public void historySharesTheTracksOwnMapImage() throws Exception {
        // The server listens on the port of the app's static-map URL, so the app's image request
        // reaches it.
        StaticMapServer server = new StaticMapServer(Uri.parse(app.getString(R.string.static_map_url)).getPort());
        try {
            saveTwoTracks();
            MainActivity main = open(1);
            row(main, 0).findViewById(R.id.share).performClick();
            Intent share = null;
            // The image is fetched off the main thread, so the loop sleeps for real and idles the
            // main looper, for up to 100 tries of 100 ms (about 10 s). If no intent arrives, share
            // stays null and the next line fails the test.
            for (int i = 0; i < 100 && share == null; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
                share = shadowOf(main).getNextStartedActivity();
            }
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("image/png", share.getType());
            assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
            // WALK with its trailing colon dropped and each ":" turned into "|" gives
            // "33.6844,73.0479|33.6854,73.0479|33.6864,73.0489", which must appear as the path in
            // the query, followed by "&".
            assertTrue(server.lastQuery, server.lastQuery.contains("path=weight:3|color:blue|geodesic:false|"
                    + WALK.substring(0, WALK.length() - 1).replace(":", "|") + "&"));
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void mapSharesTheAppAndClearsOnTheMenu() {
        MainActivity main = open(0);
        main.findViewById(R.id.mShareApp).performClick();
        // Sharing the app goes through a chooser whose EXTRA_INTENT carries the text to send.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Download this Application"));

        // A "points" broadcast with WALK in its "point" extra must draw the Start and End markers.
        app.sendBroadcast(new Intent("points").putExtra("point", WALK));
        ShadowLooper.idleMainLooper();
        assertEquals(2, Map.mMap.markers.size());
        // The clear menu item must empty both the marker list and the polyline list.
        shadowOf(main).clickMenuItem(R.id.action_clear);
        assertTrue(Map.mMap.markers.isEmpty());
        assertTrue(Map.mMap.polylines.isEmpty());
    }
}
