/*
 * Groups static helpers and shared state used across the app. It holds global latitude and
 * longitude strings, a form-encoded content type and two public status ints. It offers a toast
 * helper and a date formatter, plus phone helpers that read the SIM country and check numbers with
 * libphonenumber. It also has lookup tables from Indian operator and circle codes to full names,
 * and a connectivity check. Every member is static and each field is public and mutable, so any
 * caller can read or change them. The helpers do not call each other. getCountryDialCode depends
 * on the CountryCodes string-array resource, while isValidMobileNumber relies on the default
 * locale rather than the SIM.
 */
package com.telrirex.techno.apps.mobile.location.tracker.Utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.telrirex.techno.apps.mobile.location.tracker.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Global {

    ///current latitude and longitude
    public static String LATITUDE = "0.0", LONGITUDE = "0.0";

    ////content type
    public static String CONTENT_TYPE = "application/x-www-form-urlencoded";

    public static int status = 0;
    public static int fromDialog = 0;

    /**
     * Shows a short toast on the UI thread of the given activity.
     *
     * @param a   activity to show the toast in
     * @param msg text to show
     */

    public static void showToast(final Activity a, final String msg) {
        // runOnUiThread runs the toast at once when called on the UI thread and posts it
        // otherwise, so callers may use this from any thread.
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(a, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Current date function
     *
     * @return the device's current date and time, formatted as dd-MMM-yyyy hh:mm
     */
    public static String getSystemDate() {
        Date today = Calendar.getInstance().getTime();
        System.out.println("Current time => " + today);
        // SimpleDateFormat uses the default locale here, so the MMM month abbreviation follows the
        // device language and the result is not a fixed-language string.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy hh:mm");
        String formattedDate = df.format(today);
        return formattedDate;
    }

    /**
     * The SIM country's dial code.
     *
     * @return the dial code, e.g. "91" for a SIM from IN.
     */
    public static String getCountryDialCode(Context context) {
        String countryIso = "";
        String dialCode = "";

        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimCountryIso returns a two-letter ISO code that may be lower case. Upper-casing it
        // makes it comparable with the codes in the resource entries.
        countryIso = manager.getSimCountryIso().toUpperCase();
        String[] countryCodes = context.getResources().getStringArray(R.array.CountryCodes);
        for (int i = 0; i < countryCodes.length; i++) {
            // Every entry must contain a comma or entry[1] throws. An entry shaped "91,IN" yields
            // "91" when the SIM country is IN. The first match wins.
            String[] entry = countryCodes[i].split(",");
            if (entry[1].trim().equals(countryIso.trim())) {
                dialCode = entry[0];
                break;
            }
        }
        // If no entry matches the SIM country, the initial empty string is returned.
        return dialCode;
    }

    /***
     *
     *
     * @param targetNumber the telephone number to check.
     * @return whether the number is a mobile number for the default locale's country
     */
    public static boolean isValidMobileNumber(String targetNumber) {
        boolean isValid = false;
        // Null or empty input returns false without any parsing.
        if (!TextUtils.isEmpty(targetNumber)) {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            Phonenumber.PhoneNumber phoneNumber;
            try {
                // The default locale's country is the region used for numbers written without a
                // leading +. A number written with + and a country code is parsed by that code
                // instead. Any parse failure falls into the empty catch and yields false.
                phoneNumber = phoneUtil.parse(targetNumber, Locale.getDefault().getCountry());
                PhoneNumberUtil.PhoneNumberType phoneNumberType = phoneUtil.getNumberType(phoneNumber);
                // Only MOBILE counts as valid. FIXED_LINE_OR_MOBILE, which libphonenumber returns
                // where the two ranges overlap, gives false.
                if (phoneNumberType == PhoneNumberUtil.PhoneNumberType.MOBILE)
                    isValid = true;

            } catch (Exception e) {

            }
        }
        return isValid;
    }

    /**
     * Maps an Indian operator code to the operator's full name.
     */
    public static String getIndianFullNetworkName(Context context, String network) {

        // Compares exact, case-sensitive codes: "V" gives "VODAFONE" and "-" gives "Not Allotted".
        // Any other value, including lower-case "v", falls through to the final branch. A null
        // network throws NullPointerException at this first equals.
        if (network.equals("A"))
            network = "AIRTEL";
        else if (network.equals("B"))
            network = "BSNL";
        else if (network.equals("C"))
            network = "AIRCEL LTD";
        else if (network.equals("D"))
            network = "VIDEOCON TELECOM";
        else if (network.equals("E"))
            network = "ETISALAT";
        else if (network.equals("I"))
            network = "IDEA";
        else if (network.equals("L"))
            network = "LOOP TELECOM LTD";
        else if (network.equals("M"))
            network = "MTNL (DOLPHIN)";
        else if (network.equals("Q"))
            network = "S. TEL LIMITED";
        else if (network.equals("R"))
            network = "RELIANCE TELECOM PVT. LTD";
        else if (network.equals("S"))
            network = "SPICE COMMUNICATIONS";
        else if (network.equals("T"))
            network = "TATA TELESERVICES";
        else if (network.equals("U"))
            network = "UNITECH WIRELESS";
        else if (network.equals("V"))
            network = "VODAFONE";
        else if (network.equals("Y"))
            network = "SISTEMA SHYAM TELESERVICES";
        else if (network.equals("-"))
            network = "Not Allotted";
        else
            network = "LANDSLINE NUMBER";


        return network;

    }

    /**
     * Maps an Indian circle code to the full city or state name.
     */
    public static String getIndianFullCityName(Context context, String cityName) {
        // Exact, case-sensitive matching, so "KO" gives "KOLKATA" while "ko" or any unlisted code
        // gives "India". A null cityName throws NullPointerException here.
        if (cityName.equals("AP "))
            cityName = "ANDHRA PRADESH";
        else if (cityName.equals("AS"))
            cityName = "ASSAM";
        else if (cityName.equals("BR"))
            cityName = "BIHAR & JHARKHAND";
        else if (cityName.equals("CH"))
            cityName = "CHENNAI";
        else if (cityName.equals("DL"))
            cityName = "DELHI";
        else if (cityName.equals("GJ"))
            cityName = "GUJRAT";
        else if (cityName.equals("HP"))
            cityName = "HIMACHAL PRADESH";
        else if (cityName.equals("HR"))
            cityName = "HARYANA";
        else if (cityName.equals("JK"))
            cityName = "JAMMU & KASHMIR";
        else if (cityName.equals("KL"))
            cityName = "KERALA";
        else if (cityName.equals("KN"))
            cityName = "KARNATAKA";
        else if (cityName.equals("KO"))
            cityName = "KOLKATA";
        else if (cityName.equals("MH"))
            cityName = "MAHARASHTRA";
        else if (cityName.equals("MP"))
            cityName = "MADHYA PRADESH & CHHATTISGARH";
        else if (cityName.equals("MU"))
            cityName = "MUMBAI";
        else if (cityName.equals("NE"))
            cityName = "NORTH EAST";
        else if (cityName.equals("OR"))
            cityName = "ORISSA";
        else if (cityName.equals("PB"))
            cityName = "PUNJAB";
        else if (cityName.equals("RJ"))
            cityName = "RAJASTHAN";
        else if (cityName.equals("TN"))
            cityName = "TAMILNADU";
        else if (cityName.equals("UE"))
            cityName = "UTTAR PRADESH(EAST)";
        else if (cityName.equals("UW"))
            cityName = "UTTAR PRADESH(WEST) & UTTARAKHAND";
        else if (cityName.equals("WB"))
            cityName = "WEST BENGAL & ANDAMAN NIKOBAR";
        else
            cityName = "India";


        return cityName;

    }

    /**
     * Checks whether the device is connected via wifi or mobile data.
     */
    public static boolean isConnected(Context context) {
        // The initial true is always overwritten by one of the branches below.
        boolean isStatus = true;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, or one that is neither connected nor connecting, gives false straight
        // away.
        NetworkInfo netinfo = cm.getActiveNetworkInfo();
        if (netinfo != null && netinfo.isConnectedOrConnecting()) {

            // Even with an active network, the result is true only if the wifi or mobile network
            // itself is connected or connecting. An active link of another type, such as ethernet,
            // therefore gives false.
            android.net.NetworkInfo wifi = cm
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            android.net.NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if ((mobile != null && mobile.isConnectedOrConnecting())
                    || (wifi != null && wifi.isConnectedOrConnecting()))
                isStatus = true;
            else
                isStatus = false;

        } else
            isStatus = false;

        return isStatus;

    }
}
