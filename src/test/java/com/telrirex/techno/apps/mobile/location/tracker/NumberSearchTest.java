/*
 * Robolectric tests for the number search screen and for the lookup rules it shares with the
 * caller-ID dialog. setUp gives every test the same two contacts and the contact and network
 * permissions. search types a number into the IntlPhoneInput, presses search and returns the
 * intent that would open the details screen, or null. The rule tests call each screen's lookup
 * methods directly and check the place+carrier strings they return.
 */
package com.telrirex.techno.apps.mobile.location.tracker;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrirex.techno.apps.mobile.location.tracker.Activity.AlertDialogActivity;
import com.telrirex.techno.apps.mobile.location.tracker.Utils.Global;

import net.rimoto.intlphoneinput.IntlPhoneInput;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NumberSearchTest {

    @Before
    public void setUp() {
        // Robolectric's Geocoder answers a place name only after a 15 s time-out, with nothing.
        ShadowGeocoder.setIsPresent(false);
        // One row has a +971 number and one a +92 number, so both a foreign and a Pakistani search
        // find a contact.
        TestSupport.contacts(new Object[]{"Sara", "+971 50 765 4321", null}, new Object[]{"Ali Khan", "+92 300 1234567", null});
        TestSupport.grant(Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET);
    }

    private static Intent search(String number) {
        SearchNumberActivity screen = Robolectric.buildActivity(SearchNumberActivity.class).setup().get();
        // The test writes into the input's child 1, cast to EditText, as its number field.
        IntlPhoneInput input = screen.findViewById(R.id.phoneInput);
        ((EditText) input.getChildAt(1)).setText(number);
        screen.findViewById(R.id.search).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void pakistaniNumberShowsKarachiItsCarrierAndTheContact() throws Exception {
        Intent details = search("+92 300 1234567");
        // 12 is the Global.status value expected after a search here. The caller-ID dialog's view
        // button is expected to set 13 instead.
        assertEquals(12, Global.status);
        assertEquals("+923001234567", details.getStringExtra("phone"));
        assertEquals("92", details.getStringExtra("concode"));
        assertEquals("3001234567", details.getStringExtra("onlyNumber"));
        // locationn packs place and carrier into one string joined by +, and the details screen
        // shows the part before + in location and the part after in mobNet.
        assertEquals("Karachi+Jazz", details.getStringExtra("locationn"));

        UserDetailsActivity screen = (UserDetailsActivity) TestSupport.open(details);
        assertEquals("+923001234567", text(screen, R.id.phonenumber));
        assertEquals("Karachi", text(screen, R.id.location));
        assertEquals("Jazz", text(screen, R.id.mobNet));
        assertEquals("Ali Khan", text(screen, R.id.username));
    }

    @Test
    public void indianNumberShowsItsCircleAndOperator() throws Exception {
        Intent details = search("+91 98100 12345");
        assertEquals("DELHI+AIRTEL", details.getStringExtra("locationn"));
        UserDetailsActivity screen = (UserDetailsActivity) TestSupport.open(details);
        assertEquals("DELHI", text(screen, R.id.location));
        assertEquals("AIRTEL", text(screen, R.id.mobNet));
    }

    @Test
    public void numberOfAnotherCountryShowsTheCountryName() throws Exception {
        Intent details = search("+971 50 765 4321");
        assertEquals("971", details.getStringExtra("concode"));
        // A country without its own rules gives an empty locationn, and the details screen then
        // shows the country's name instead.
        assertEquals("", details.getStringExtra("locationn"));
        UserDetailsActivity screen = (UserDetailsActivity) TestSupport.open(details);
        assertEquals("United Arab Emirates", text(screen, R.id.location));
        assertEquals("Sara", text(screen, R.id.username));
    }

    @Test
    public void invalidNumberOrNoConnectionOpensNothing() {
        // +92 12 is too short to count as a mobile number, so no intent is queued and a toast
        // explains why.
        assertNull(search("+92 12"));
        assertEquals("Invalid Mobile Number.", ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network the search stops, even for a valid number.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertNull(search("+92 300 1234567"));
        assertEquals("Check your Internet connection.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsExpandCollapseAndCall() throws Exception {
        UserDetailsActivity screen = (UserDetailsActivity) TestSupport.open(search("+92 300 1234567"));
        screen.findViewById(R.id.inout).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.toplay).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.midlelay).getVisibility());
        screen.findViewById(R.id.inout).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.toplay).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.midlelay).getVisibility());

        // CALL_PHONE is granted only here, just before the call button is pressed.
        TestSupport.grant(Manifest.permission.CALL_PHONE);
        screen.findViewById(R.id.call).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call intent dials the full number as a tel: URI.
        assertEquals("tel:+923001234567", call.getDataString());
    }

    @Test
    public void searchLookUpRules() {
        SearchNumberActivity screen = Robolectric.buildActivity(SearchNumberActivity.class).setup().get();
        // Pakistani carriers: three national digits after a "0".
        assertEquals("SCOM", screen.getCerrierCodes("3551234567"));
        // A three-digit prefix outside the table gives the unknown-carrier text, while 30, with
        // fewer than three digits, gives the unavailable text.
        assertEquals("Carrier Unknown", screen.getCerrierCodes("3991234567"));
        assertEquals("Carrier unavailable.", screen.getCerrierCodes("30"));
        // Indian series: four national digits, and only from numbers longer than that.
        assertEquals("MUMBAI+LOOP TELECOM LTD", screen.getIndialocationAndNetworkName("9821012345"));
        assertEquals("ANDHRA PRADESH+Not Allotted", screen.getIndialocationAndNetworkName("9100123456"));
        // 9810 has exactly four digits, not more, so both parts are Unknown. 1234567890 is long
        // enough but is expected to match no series.
        assertEquals("Unknown+Unknown", screen.getIndialocationAndNetworkName("9810"));
        assertEquals("Unknown+Unknown", screen.getIndialocationAndNetworkName("1234567890"));
        // Countries: fixed places for 1 and 44, nothing for the others or for what doesn't parse.
        assertEquals("New York+Un Known", screen.fullOrNotNumber("+12125550123"));
        assertEquals("London+Tesco Mobile", screen.fullOrNotNumber("+447911123456"));
        assertEquals("", screen.fullOrNotNumber("+4930123456"));
        assertEquals("", screen.fullOrNotNumber("abc"));
    }

    @Test
    public void callerIdLookUpRules() throws Exception {
        AlertDialogActivity screen = (AlertDialogActivity) TestSupport.open(new Intent(RuntimeEnvironment.getApplication(), AlertDialogActivity.class)
                .putExtra("num", "+12125550123").putExtra("halfnum", "2125550123"));
        // For the +1 number the dialog's network field stays empty, and since neither contact's
        // number matches, the name field shows Unknown.
        assertEquals("", text(screen, R.id.networkname));
        assertEquals("Unknown", text(screen, R.id.name));
        // For each +92 number here, the dialog's fullOrNotNumber gives Karachi and then a carrier
        // from the following digits. Prefix 340 maps to a carrier name, 399 to Carrier Unknown,
        // and the too-short +9234 to Carrier unavailable.
        assertEquals("Karachi+Telenor", screen.fullOrNotNumber("+923401234567"));
        assertEquals("Karachi+Carrier Unknown", screen.fullOrNotNumber("+92399123456"));
        assertEquals("MADHYA PRADESH & CHHATTISGARH+BSNL", screen.fullOrNotNumber("+919425012345"));
        assertEquals("Unknown+Unknown", screen.getIndialocationAndNetworkName("9425"));
        assertEquals("Karachi+Carrier unavailable.", screen.fullOrNotNumber("+9234"));
        // For +1 the search screen's carrier part is Un Known, but the dialog gives a carrier
        // name. For input that does not parse, the dialog returns Unknown+Unknown where the search
        // screen returns an empty string.
        assertEquals("New York+T-Mobile USA", screen.fullOrNotNumber("+12125550123"));
        assertEquals("London+Tesco Mobile", screen.fullOrNotNumber("+447911123456"));
        assertEquals("Unknown+Unknown", screen.fullOrNotNumber("abc"));
    }
}
