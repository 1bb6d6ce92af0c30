/*
 * Robolectric tests that drive the launcher and the caller-ID flow end to end. Clicks must open
 * the expected screens, and phone-state broadcasts go to the app's registered receivers, after
 * which the queued intents and dialogs are inspected. call sends a phone-state change carrying an
 * incoming number, then runs the main looper so that work is done before the checks. Contacts come
 * from TestSupport's provider and permissions from TestSupport.grant. Each test sets up the stored
 * switch, SIM country and contacts it relies on.
 */
package com.telrirex.techno.apps.mobile.location.tracker;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.gun0912.tedpermission.TedPermissionActivity;
import com.telrirex.techno.apps.mobile.location.tracker.Activity.AlertDialogActivity;
import com.telrirex.techno.apps.mobile.location.tracker.Activity.MainActivity;
import com.telrirex.techno.apps.mobile.location.tracker.Utils.Global;
import com.telrirex.techno.apps.mobile.location.tracker.Utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * The caller-ID dialog intent is looked for in this application's started-activity queue,
     * because that is where the broadcast path leaves it in these tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent click(HomeActivity home, int button) {
        home.findViewById(button).performClick();
        // Returns the intent the click queued, without starting it, or null when the click started
        // nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    private void call(String state, String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra("incoming_number", number));
        // Without idling, work posted to the main thread while handling the broadcast would not
        // have run by the time of the checks.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startOpensEveryScreen() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        assertTrue(TestSupport.open(click(home, R.id.searchNumber)) instanceof SearchNumberActivity);
        assertTrue(TestSupport.open(click(home, R.id.codes)) instanceof StdAndIsdActivity);
        Intent track = click(home, R.id.track);
        // A default of -1 makes a missing extra fail the check instead of passing as 0.
        assertEquals(0, track.getIntExtra("key", -1));
        TestSupport.open(track);
        // mMapFrame and mHistoryFrame are static fields of MainActivity, so these checks read the
        // frames of the activity opened last.
        assertEquals(View.VISIBLE, MainActivity.mMapFrame.getVisibility());
        Intent history = click(home, R.id.history);
        assertEquals(1, history.getIntExtra("key", -1));
        TestSupport.open(history);
        assertEquals(View.VISIBLE, MainActivity.mHistoryFrame.getVisibility());
        assertEquals(View.GONE, MainActivity.mMapFrame.getVisibility());
    }

    @Test
    public void callerIdOpensTheDialogAfterACallOnlyWhenSwitchedOn() {
        // Before the switch has ever been turned on, a full ring-then-idle call must start
        // nothing.
        call(TelephonyManager.EXTRA_STATE_RINGING, "+923001234567");
        call(TelephonyManager.EXTRA_STATE_IDLE, "+923001234567");
        assertNull(shadowOf(app).getNextStartedActivity());

        // The permissions are granted up front so the click can reach the granted callback and
        // store true without a request screen.
        TestSupport.grant(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.callerId).performClick();
        assertTrue(((Switch) home.findViewById(R.id.callerId)).isChecked());

        call(TelephonyManager.EXTRA_STATE_RINGING, "+923001234567");
        // Ringing alone starts nothing; the dialog comes only when the state goes to idle.
        assertNull(shadowOf(app).getNextStartedActivity());
        call(TelephonyManager.EXTRA_STATE_IDLE, "+923001234567");
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(AlertDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals("+923001234567", dialog.getStringExtra("num"));
        // As the expected values show, halfnum is num without the +92 prefix: +923001234567 gives
        // 3001234567.
        assertEquals("3001234567", dialog.getStringExtra("halfnum"));

        // A new start of the launcher shows the stored setting, and switching off stops the dialog.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Switch callerId = home.findViewById(R.id.callerId);
        assertTrue(callerId.isChecked());
        // This click turns the switch off, so callerIdClicked writes false at once and the next
        // idle state starts nothing.
        callerId.performClick();
        call(TelephonyManager.EXTRA_STATE_IDLE, "+923001234567");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void callerIdSwitchStaysOffWhenPermissionsAreRefused() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Switch callerId = home.findViewById(R.id.callerId);
        callerId.performClick();

        // The refusal goes through the library's own request activity, which is opened from the
        // intent the click queued.
        TedPermissionActivity ask = (TedPermissionActivity) TestSupport.open(shadowOf(app).getNextStartedActivity());
        String[] asked = shadowOf(ask).getLastRequestedPermission().requestedPermissions;
        // The three permissions callerIdClicked lists arrive as a single request.
        assertEquals(3, asked.length);
        // Result 0 is granted and -1 is denied, so the first permission is allowed and the other
        // two are refused.
        ask.onRequestPermissionsResult(1, asked, new int[]{0, -1, -1});
        AlertDialog denied = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission denied", shadowOf(denied).getTitle());
        // The test expects this button to let the denial go through, after which the switch must
        // be off.
        denied.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(callerId.isChecked());
        // The queue may still hold intents from the request flow. Clearing it means the final null
        // check sees only what the call starts.
        shadowOf(app).clearNextStartedActivities();
        call(TelephonyManager.EXTRA_STATE_IDLE, "+923001234567");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void callerIdReadsANumberInLocalFormAsFromTheSimCountry() throws Exception {
        // With the SIM country set to pk, the local number 03337654321 is expected to lose its
        // leading 0 and gain +92, giving +923337654321.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("pk");
        TestSupport.contacts();
        // Writing the preference directly skips the switch and its permission request.
        Prefs.putBool(app, "broadcatonoff", true);
        call(TelephonyManager.EXTRA_STATE_IDLE, "03337654321");
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals("+923337654321", dialog.getStringExtra("num"));
        assertEquals("3337654321", dialog.getStringExtra("halfnum"));
        // The dialog screen shows num unchanged in its numberr field.
        assertEquals("+923337654321", ((TextView) TestSupport.open(dialog).findViewById(R.id.numberr)).getText().toString());
    }

    @Test
    public void callerIdShowsNoCarrierForANumberTooShortForItsPrefix() throws Exception {
        TestSupport.contacts();
        Prefs.putBool(app, "broadcatonoff", true);
        // +9215 carries the country code but too few digits for a carrier prefix, and the dialog
        // is expected to say so in its network field.
        call(TelephonyManager.EXTRA_STATE_IDLE, "+9215");
        Activity dialog = TestSupport.open(shadowOf(app).getNextStartedActivity());
        assertEquals("Carrier unavailable.", ((TextView) dialog.findViewById(R.id.networkname)).getText().toString());
    }

    @Test
    public void callerIdDetailsShowUnknownPlaceAndCarrierForOtherCountries() throws Exception {
        ShadowGeocoder.setIsPresent(false);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("pk");
        TestSupport.contacts();
        Prefs.putBool(app, "broadcatonoff", true);
        // The spaces are expected to be removed before the number reaches the details screen. A
        // country code other than 92 or 91 is expected to give Unknown for both place and carrier.
        call(TelephonyManager.EXTRA_STATE_IDLE, "+971 50 123 4567");
        AlertDialogActivity dialog = (AlertDialogActivity) TestSupport.open(shadowOf(app).getNextStartedActivity());
        dialog.findViewById(R.id.view).performClick();
        UserDetailsActivity details = (UserDetailsActivity) TestSupport.open(shadowOf(dialog).getNextStartedActivity());
        assertEquals("+971501234567", ((TextView) details.findViewById(R.id.phonenumber)).getText().toString());
        assertEquals("Unknown", ((TextView) details.findViewById(R.id.location)).getText().toString());
        assertEquals("Unknown", ((TextView) details.findViewById(R.id.mobNet)).getText().toString());
    }

    @Test
    public void callerIdDialogShowsTheContactAndLeadsToDetailsAndBackHome() throws Exception {
        // Robolectric's Geocoder answers a place name only after a 15 s time-out, with nothing.
        ShadowGeocoder.setIsPresent(false);
        // Each row is a display name, a number and a photo address. The second row's number
        // matches the call only once its spaces are ignored, and the dialog is expected to show
        // that row's name.
        TestSupport.contacts(new Object[]{"Bilal", "0321 5550000", null}, new Object[]{"Ali Khan", "+92 300 1234567", null});
        AlertDialogActivity dialog = (AlertDialogActivity) TestSupport.open(new Intent(app, AlertDialogActivity.class)
                .putExtra("num", "+923001234567").putExtra("halfnum", "3001234567"));
        assertEquals("Ali Khan", ((TextView) dialog.findViewById(R.id.name)).getText().toString());
        assertEquals("Jazz", ((TextView) dialog.findViewById(R.id.networkname)).getText().toString());
        // The dialog must close the contacts cursor it queried, and Contacts.last keeps the most
        // recent one for this check.
        assertTrue(TestSupport.Contacts.last.isClosed());

        dialog.findViewById(R.id.view).performClick();
        // Tapping view must finish the dialog screen and set Global.status to 13 before the
        // details screen opens.
        assertTrue(dialog.isFinishing());
        assertEquals(13, Global.status);
        UserDetailsActivity details = (UserDetailsActivity) TestSupport.open(shadowOf(dialog).getNextStartedActivity());
        assertEquals("Ali Khan", ((TextView) details.findViewById(R.id.username)).getText().toString());
        assertEquals("Karachi", ((TextView) details.findViewById(R.id.location)).getText().toString());
        assertEquals("Jazz", ((TextView) details.findViewById(R.id.mobNet)).getText().toString());

        // Pressing back on the details screen raises a confirm dialog, and its positive button is
        // expected to start HomeActivity.
        details.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(HomeActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }
}
