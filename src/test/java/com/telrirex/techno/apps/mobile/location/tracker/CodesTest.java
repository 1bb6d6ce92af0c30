/*
 * Robolectric tests for the code lookup screens: the menu's two buttons, the ISD screen's
 * dial-code search and its refusal toasts, and the STD screen's city search for the selected
 * country. Picks go through TestSupport.pick, so each screen's item-click listener runs as it
 * would after a real tap. ShadowLooper.idleMainLooper lets pending main-thread work, such as the
 * screen's reaction to a new spinner selection, run before the checks.
 */
package com.telrirex.techno.apps.mobile.location.tracker;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CodesTest {

    @Before
    public void setUp() {
        // Robolectric's Geocoder answers a place name only after a 15 s time-out, with nothing.
        ShadowGeocoder.setIsPresent(false);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The screens act on the picked item, so the pick comes first and then search is clicked, the
     * order a user follows.
     */
    private static void search(android.app.Activity screen, String picked) {
        TestSupport.pick((AutoCompleteTextView) screen.findViewById(R.id.autoCompleteTextView), picked);
        screen.findViewById(R.id.search).performClick();
    }

    @Test
    public void codesMenuOpensIsdAndStd() throws Exception {
        StdAndIsdActivity menu = Robolectric.buildActivity(StdAndIsdActivity.class).setup().get();
        menu.findViewById(R.id.isd).performClick();
        // getNextStartedActivity returns only the queued intent. TestSupport.open builds the
        // activity it names, so the assertion checks the real class.
        assertTrue(TestSupport.open(shadowOf(menu).getNextStartedActivity()) instanceof IsdActivity);
        menu.findViewById(R.id.std).performClick();
        assertTrue(TestSupport.open(shadowOf(menu).getNextStartedActivity()) instanceof StdActivity);
    }

    @Test
    public void isdShowsTheChosenCountrysDialCode() {
        IsdActivity isd = Robolectric.buildActivity(IsdActivity.class).setup().get();
        // Two searches in a row check that the second pick replaces the first result.
        search(isd, "Pakistan");
        assertEquals("Pakistan", text(isd, R.id.conNameTv));
        assertEquals("+92", text(isd, R.id.codetv));
        search(isd, "India");
        assertEquals("India", text(isd, R.id.conNameTv));
        assertEquals("+91", text(isd, R.id.codetv));
    }

    @Test
    public void isdAsksForACountryWhenNoneIsPickedOrTheFieldIsEmpty() {
        IsdActivity isd = Robolectric.buildActivity(IsdActivity.class).setup().get();
        // Nothing has been picked yet, so this click takes the else branch.
        isd.findViewById(R.id.search).performClick();
        assertEquals("Please select a country name", ShadowToast.getTextOfLatestToast());

        search(isd, "India");
        // Resetting the toast shadow means the next check can pass only on a toast from this
        // click. Clearing the field next tests the empty-text condition alone, since conName is
        // still set.
        ShadowToast.reset();
        ((TextView) isd.findViewById(R.id.autoCompleteTextView)).setText("");
        isd.findViewById(R.id.search).performClick();
        assertEquals("Please select a country name", ShadowToast.getTextOfLatestToast());
        // A refused search leaves the earlier result on screen.
        assertEquals("+91", text(isd, R.id.codetv));
    }

    @Test
    public void stdShowsTheChosenCitysCodeInEachCountry() {
        StdActivity std = Robolectric.buildActivity(StdActivity.class).setup().get();
        // Idling before the first search lets any work the STD screen posts while starting finish
        // first.
        ShadowLooper.idleMainLooper();
        search(std, "Delhi");
        assertEquals(View.VISIBLE, std.findViewById(R.id.isdcodedata).getVisibility());
        assertEquals("Delhi", text(std, R.id.conNameTv));
        assertEquals("011", text(std, R.id.codetv));

        ((Spinner) std.findViewById(R.id.contries)).setSelection(1);
        // Running the looper lets the screen react to the new selection before the field is read.
        // Index 1 is expected to be a country whose cities include Karachi, and the field is
        // expected to be cleared.
        ShadowLooper.idleMainLooper();
        assertEquals("", text(std, R.id.autoCompleteTextView));
        search(std, "Karachi");
        assertEquals("Karachi", text(std, R.id.conNameTv));
        assertEquals("021", text(std, R.id.codetv));

        // The inout button toggles the toplay panel: the first click hides it and the second shows
        // it again.
        std.findViewById(R.id.inout).performClick();
        assertEquals(View.GONE, std.findViewById(R.id.toplay).getVisibility());
        std.findViewById(R.id.inout).performClick();
        assertEquals(View.VISIBLE, std.findViewById(R.id.toplay).getVisibility());
    }

    @Test
    public void stdAsksForACityThatTheCountryHas() {
        StdActivity std = Robolectric.buildActivity(StdActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        std.findViewById(R.id.search).performClick();
        // With nothing picked, the STD screen answers with its own select-a-city toast.
        assertEquals("Please select a city name", ShadowToast.getTextOfLatestToast());

        // Delhi, picked under India, is no city of Pakistan.
        search(std, "Delhi");
        ((Spinner) std.findViewById(R.id.contries)).setSelection(1);
        // After the country changes, the field is set by text only, with no pick, and the test
        // expects the invalid-city toast rather than the no-selection one.
        ShadowLooper.idleMainLooper();
        ((TextView) std.findViewById(R.id.autoCompleteTextView)).setText("Lahore");
        std.findViewById(R.id.search).performClick();
        assertEquals("Please Enter a valid City name", ShadowToast.getTextOfLatestToast());
    }
}
