/*
 * Checks a phone number typed with a country picker, then, after runtime permissions are granted,
 * opens UserDetailsActivity with the number, its dial code, its national digits and a
 * "place+carrier" string. searchNumberClicked validates the input and connectivity, stores the
 * dial code in conCode and calls getPermissions, whose grant callback reads conCode and the input
 * field to fill the intent. fullOrNotNumber parses the number with libphonenumber, using
 * countryDialCode from onCreate as the region, and picks a lookup by country code. Pakistani and
 * Indian numbers are matched by prefix against bundled JSON assets, while US and UK numbers get
 * fixed strings.
 */
package com.telrirex.techno.apps.mobile.location.tracker;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.telrirex.techno.apps.mobile.location.tracker.Utils.Global;
import com.telrirex.techno.apps.mobile.location.tracker.models.IndiaNetwork;
import com.telrirex.techno.apps.mobile.location.tracker.models.Network;
import com.telrirex.techno.apps.mobile.location.tracker.models.cerrier.Example;
import com.telrirex.techno.apps.mobile.location.tracker.models.cerrier.Pakcerrier;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.rimoto.intlphoneinput.IntlPhoneInput;

public class SearchNumberActivity extends AppCompatActivity {

    IntlPhoneInput field_phone_number;
    ProgressDialog progressDialog;
    /**
     * Starts empty and is replaced in onCreate; fullOrNotNumber passes it to PhoneNumberUtil.parse
     * as the default region.
     */
    String countryDialCode = "";
    /**
     * Dial code of the country chosen at the last valid search; it is set before getPermissions so
     * the grant callback can send it as "concode".
     */
    String conCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_number);

        countryDialCode = Global.getCountryDialCode(this);
        field_phone_number = (IntlPhoneInput) findViewById(R.id.phoneInput);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Searching");
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
    }


    public void searchNumberClicked(View view) {

        // Checks run in order, validity first and then connectivity, so an invalid number reports
        // only that error even when offline.
        if (!field_phone_number.isValid()) {
            Toast.makeText(this, "Invalid Mobile Number.", Toast.LENGTH_SHORT).show();
        } else if (!Global.isConnected(this)) {
            Toast.makeText(this, "Check your Internet connection.", Toast.LENGTH_SHORT).show();
        } else {
            conCode = "" + field_phone_number.getSelectedCountry().getDialCode();
            Log.v("qwe", field_phone_number.getNumber() + " " + field_phone_number.getSelectedCountry().getDialCode()
                    + "  " + field_phone_number.getText() + " " + field_phone_number.getPhoneNumber().getNationalNumber()
            );
            // Nothing is launched here; UserDetailsActivity starts only from the grant callback
            // below.
            getPermissions();
        }
    }


    public void getPermissions() {
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                Global.status = 12;
                Intent intent = new Intent(SearchNumberActivity.this, UserDetailsActivity.class);
                intent.putExtra("phone", field_phone_number.getNumber());
                intent.putExtra("concode",conCode);
                // National digits without the country code, e.g. 3001234567 for +92 300 1234567.
                intent.putExtra("onlyNumber",""+field_phone_number.getPhoneNumber().getNationalNumber());
                // Gets the "place+carrier" string from fullOrNotNumber, or an empty string for
                // other country codes or a number that fails to parse.
                intent.putExtra("locationn",fullOrNotNumber(field_phone_number.getNumber()));
                startActivity(intent);
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(SearchNumberActivity.this, "Permission Denied" + "\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }
        };


        // The listener above runs with the outcome; the denied title, message and settings button
        // are shown when the user refuses.
        TedPermission.with(this)
                .setPermissionListener(permissionlistener)
                .setRationaleTitle("Permission required")
                .setDeniedTitle("Permission denied")
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setGotoSettingButtonText("Setting")
                .setPermissions(Manifest.permission.READ_CONTACTS,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.INTERNET)
                .check();

    }


    /**
     * Picks the result by country code: 92 gives "Karachi+" and the Pakistani carrier, 91 the
     * Indian lookup, and 1 and 44 fixed strings. Any other code, or a NumberParseException, leaves
     * the empty string. E.g. "+923001234567" parses to code 92 and national number 3001234567, so
     * getCerrierCodes receives "3001234567".
     */
    public String fullOrNotNumber(String number) {

        String myresponse = "";
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();


            // A number without '+' is read as belonging to region countryDialCode.
            Phonenumber.PhoneNumber numberProto = phoneUtil.parse(number, countryDialCode);
            String countryCode = "" + numberProto.getCountryCode();
            long nationalNumber = numberProto.getNationalNumber();


            if (countryCode.equals("92")) {
                myresponse = "Karachi+" +getCerrierCodes(""+nationalNumber);
            } else if (countryCode.equals("91")) {
                myresponse = getIndialocationAndNetworkName("" + nationalNumber);
                Log.v("qwe", myresponse);
            } else if (countryCode.equals("1")) {
                myresponse = "New York+Un Known";
            } else if (countryCode.equals("44")) {
                myresponse = "London+Tesco Mobile";
            } else {
                Log.v("code", "code " + countryCode);
                Log.v("code", "national number " + nationalNumber);
            }
        } catch (NumberParseException e) {
            System.err.println("NumberParseException was thrown: " + e.toString());
            Log.v("code", "False" + number);
        }
        return myresponse;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();


        finish();
    }

    /**
     * Reads and parses indiannetworkinfo.json on each call, takes the first four national digits
     * and returns the first entry whose codeName equals them, as full city name + "+" + full
     * network name via Global. E.g. "9876543210" gives prefix "9876". With four digits or fewer
     * the prefix stays empty. No match, or a read error, gives "Unknown+Unknown".
     */
    public String getIndialocationAndNetworkName(String number) {

        try {
            InputStream is = getAssets().open("indiannetworkinfo.json");

            int size = is.available();

            byte[] buffer = new byte[size];


            is.read(buffer);

            is.close();

            String json = new String(buffer, "UTF-8");

            Gson gson = new Gson();
            IndiaNetwork indiaNetwork = gson.fromJson(json,
                    IndiaNetwork.class);
            List<Network> list = indiaNetwork.network;

            String prefix = "";
            if (number.length() > 4) {
                prefix = TextUtils.substring(number, 0, 4);
            }


            for (int i = 0; i < list.size(); i++) {
                Log.v("lll", list.get(i).codeName);
                if (list.get(i).codeName.equals(prefix)) {
                    return Global.getIndianFullCityName(this, list.get(i).cityName) + "+" + Global.getIndianFullNetworkName(this, list.get(i).networkName);
                }
            }


        } catch (IOException e) {
            e.printStackTrace();
        }


        return "Unknown+Unknown";
    }


     /**
      * Takes the first three national digits and adds a leading 0 before comparing them with each
      * cerrierCode in paknetwork.json. E.g. "3001234567" becomes "0300", and the first matching
      * entry's carrier is returned. Fewer than three digits gives "Carrier unavailable."; no match
      * or a read error gives "Carrier Unknown".
      */
     String getCerrierCodes(String onlyNumber) {
        if (onlyNumber.length() < 3) {
            return "Carrier unavailable.";
        } else {

            try {
                InputStream is = getAssets().open("paknetwork.json");

                int size = is.available();

                byte[] buffer = new byte[size];


                is.read(buffer);

                is.close();

                String json = new String(buffer, "UTF-8");

                Gson gson = new Gson();
                Example example = gson.fromJson(json,
                        Example.class);
                List<Pakcerrier> list = example.pakcerrier;

                String prefix = TextUtils.substring(onlyNumber, 0, 3);


                for (int i = 0; i < list.size(); i++) {
                    Log.v("lll", list.get(i).cerrierCode);
                    // The codes in the JSON are compared with a leading 0, which the parsed
                    // national number does not carry.
                    if (list.get(i).cerrierCode.equals("0" + prefix)) {
                        return list.get(i).carrier;
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }


            return "Carrier Unknown";
        }
    }
}
