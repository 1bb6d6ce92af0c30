/*
 * Shows a dialog-style screen for a phone number passed in the launching intent as "num" and
 * "halfnum". On creation it scans the device's phone contacts for the first entry whose space-free
 * number contains the space-free halfnum, and uses that entry's name and photo. It then labels the
 * carrier by matching the first three characters of halfnum against a bundled JSON table. Tapping
 * the content calls openDetails, which starts UserDetailsActivity with the collected name, number,
 * photo URI and a "city+carrier" string, then closes this screen. Tapping the empty area only
 * closes it.
 */
package com.telrirex.techno.apps.mobile.location.tracker.Activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.telrirex.techno.apps.mobile.location.tracker.R;
import com.telrirex.techno.apps.mobile.location.tracker.UserDetailsActivity;
import com.telrirex.techno.apps.mobile.location.tracker.Utils.Global;
import com.telrirex.techno.apps.mobile.location.tracker.Utils.Prefs;
import com.telrirex.techno.apps.mobile.location.tracker.models.IndiaNetwork;
import com.telrirex.techno.apps.mobile.location.tracker.models.Network;
import com.telrirex.techno.apps.mobile.location.tracker.models.cerrier.Example;
import com.telrirex.techno.apps.mobile.location.tracker.models.cerrier.Pakcerrier;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class AlertDialogActivity extends Activity {

    /**
     * ImageStr stays null and nameStr stays empty when no contact matches, and openDetails passes
     * them on as they are.
     */
    String phoneNumber, halfnum, ImageStr;
    TextView numberTv, name, networkname;
    CircularImageView pic;
    String nameStr = "";

    String countryDialCode = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);

        // Read before any parsing, since shortNumber and fullOrNotNumber hand it to the phone
        // number parser as the default region.
        countryDialCode = Global.getCountryDialCode(this);


        // getExtras() is dereferenced directly, so this screen must be started with an intent
        // carrying extras.
        phoneNumber = getIntent().getExtras().getString("num");
        halfnum = getIntent().getExtras().getString("halfnum");
        pic = (CircularImageView) findViewById(R.id.img2);
        numberTv = (TextView) findViewById(R.id.numberr);
        name = (TextView) findViewById(R.id.name);
        networkname = (TextView) findViewById(R.id.networkname);
        numberTv.setText(phoneNumber);
        // Runs after the views are bound, because the contact scan and the carrier lookup it
        // triggers write into name, pic and networkname.
        getContactsDetails();

    }

    public void openDetails() {

        Global.status = 13;


        Prefs.putString(this, "0", "1");


        Intent done = new Intent(this, UserDetailsActivity.class);
        done.putExtra("name", nameStr);
        done.putExtra("phone", phoneNumber);
        done.putExtra("img", ImageStr);
        done.putExtra("onlyNumber", halfnum);
        // Carries a "city+carrier" string, "Unknown+Unknown" when the country code has no branch or
        // the number fails to parse.
        done.putExtra("locationn", fullOrNotNumber(phoneNumber));


        startActivity(done);


        finish();
    }


    private void getContactsDetails() {

        // Queries every phone row with all columns, and the rows are walked in the provider's
        // order.
        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);

        while (phones.moveToNext()) {
            String Name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String Number = phones.getString(phones.getColumnIndex(
                    ContactsContract.CommonDataKinds.Phone.NUMBER));
            String image_uri = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));

            Log.v("qwe", "Contact1 : " + Name + ", Number " + Number + ", image_uri " + image_uri);

            // Both sides drop only space characters before the containment test, so other
            // separators such as dashes stay and must line up. Example: contact "0300 1234567"
            // becomes "03001234567", and halfnum "300 123" becomes "300123", which it contains.
            String temp = halfnum.trim();
            String temp1 = getStringNumber(Number);
            Log.v("uuu", temp1);
            temp = temp.replaceAll(" ", "");

            // The length check uses the raw stored number with spaces included, so rows of eight
            // characters or fewer are never matched.
            if (Number.length() > 8) {
                if (temp1.contains(temp)) {
                    if (image_uri != null) {
                        pic.setImageURI(Uri.parse(image_uri));
                        ImageStr = image_uri;
                    }
                    if (Name != null) {
                        name.setText(Name);
                        nameStr = Name;
                    }
                    // Stops at the first match, so a later contact with the same digits is never
                    // considered.
                    break;
                }

            }

        }
        phones.close();
        // The carrier label is set only after the contact scan, whether or not a contact matched.
        getCerrierCodes();


    }

    public void emptyareaClicked(View vieww) {

        finish();
    }

    public void viewClicked(View v) {
        openDetails();
    }

    /**
     * Leaves the layout's existing carrier text unchanged if no entry matches or the asset cannot
     * be read. Since the loop does not stop on a match, the last matching entry sets the label.
     */
    void getCerrierCodes() {

        if (halfnum.length() < 3) {
            networkname.setText("Carrier unavailable.");
            return;
        }
        try {
            InputStream is = getAssets().open("paknetwork.json");

            // The buffer is sized from available() and filled by one read call, then decoded as
            // UTF-8 and parsed by Gson into the table model.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            String json = new String(buffer, "UTF-8");


            Gson gson = new Gson();


            Example example = gson.fromJson(json, Example.class);
            List<Pakcerrier> pakcerriers = example.pakcerrier;

            // Example: halfnum "3001234567" gives prefix "300", which is compared against table
            // codes as "0300".
            String prefix = TextUtils.substring(halfnum, 0, 3);


            for (int i = 0; i < pakcerriers.size(); i++) {
                Log.v("lll", pakcerriers.get(i).cerrierCode);
                if (pakcerriers.get(i).cerrierCode.equals("0" + prefix)) {
                    networkname.setText(pakcerriers.get(i).carrier);

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns num with every space removed and all other characters kept. An empty string stays
     * empty.
     */
    public String getStringNumber(String num) {
        String tempNum = "";

        for (int i = 0; i < num.length(); i++) {
            if (num.charAt(i) != ' ')
                tempNum = tempNum + num.charAt(i);
        }

        return tempNum;


    }

    /**
     * Returns the parsed national number as digits, or an empty string when parsing fails. Because
     * the national number is a long, the result carries no leading zero.
     */
    public String shortNumber(String number) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();                                           // Get the singleton instance of PhoneNumberUtil

        Phonenumber.PhoneNumber numberProto = null;
        try {
            numberProto = phoneUtil.parse(number, countryDialCode);
            String n = "" + numberProto.getNationalNumber();
            return n;
        } catch (NumberParseException e) {
            System.err.println("NumberParseException was thrown: " + e.toString());
            return "";
        }


    }


    /**
     * Builds a "city+carrier" string from the country code. Code 92 uses the carrier table with a
     * fixed city, and 91 uses the Indian table. Codes 1 and 44 return fixed strings, and any other
     * code, or a number that fails to parse, returns "Unknown+Unknown".
     */
    public String fullOrNotNumber(String number) {
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();                                           // Get the singleton instance of PhoneNumberUtil

            // A number without a leading "+" is read using countryDialCode as the default region.
            // A number with "+" keeps its own country code.
            Phonenumber.PhoneNumber numberProto = phoneUtil.parse(number, countryDialCode);
            String code = "" + numberProto.getCountryCode();
            long numberonly = numberProto.getNationalNumber();

            // Example: "+92 300 1234567" gives code "92" and national number 3001234567, so the
            // carrier lookup receives "3001234567" and matches on "0300".
            if (code.equals("92")) {

                return "Karachi" + "+" + getCerrierCodes("" + numberonly);
            } else if (code.equals("91")) {
                // India is looked up by the national number's first four digits.
                String abc = getIndialocationAndNetworkName("" + numberonly);
                Log.v("qwe", abc);
                return abc;
            } else if (code.equals("1")) {

                return "New York" + "+" + "T-Mobile USA";
            } else if (code.equals("44")) {

                return "London" + "+" + "Tesco Mobile";
            } else {
                Log.v("code", "code " + code);
                Log.v("code", "national number " + numberonly);
                return "Unknown+Unknown";
            }

        } catch (NumberParseException e) {
            System.err.println("NumberParseException was thrown: " + e.toString());
            Log.v("code", "False" + number);
            return "Unknown+Unknown";
        }
    }


    /**
     * Returns "city+network" from the first entry whose codeName equals the four-digit prefix,
     * passing the entry's city and network values through Global.getIndianFullCityName and
     * Global.getIndianFullNetworkName. It returns "Unknown+Unknown" when nothing matches or the
     * asset cannot be read. Example: "9876543210" gives prefix "9876".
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


            IndiaNetwork indiaNetwork = gson.fromJson(json, IndiaNetwork.class);
            List<Network> networks = indiaNetwork.network;


            String prefix = "";

            // Uses a four-digit prefix. A number of four digits or fewer leaves prefix empty, which
            // only matches an entry with an empty codeName.
            if (number.length() > 4) {
                prefix = TextUtils.substring(number, 0, 4);
            }


            for (int i = 0; i < networks.size(); i++) {
                Log.v("lll", networks.get(i).codeName);
                if (networks.get(i).codeName.equals(prefix)) {

                    return Global.getIndianFullCityName(this , networks.get(i).cityName) + "+" + Global.getIndianFullNetworkName(this,networks.get(i).networkName);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "Unknown+Unknown";
    }

    /**
     * Returning counterpart of the no-argument lookup. It reads the same asset and uses the same
     * rule of "0" plus a three-character prefix, but returns the first matching carrier instead of
     * setting a label. It yields "Carrier unavailable." for input under three characters, and
     * "Carrier Unknown" when no entry matches or reading fails.
     */
    String getCerrierCodes(String onlyNumber) {
        if (onlyNumber.length() < 3) {
            return "Carrier unavailable.";
        }
        try {
            InputStream is = getAssets().open("paknetwork.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            String json = new String(buffer, "UTF-8");

            Gson gson = new Gson();
            Example example = gson.fromJson(json, Example.class);
            List<Pakcerrier> pakcerriers = example.pakcerrier;

            String prefix = TextUtils.substring(onlyNumber, 0, 3);
            for (int i = 0; i < pakcerriers.size(); i++) {
                Log.v("lll", pakcerriers.get(i).cerrierCode);
                if (pakcerriers.get(i).cerrierCode.equals("0" + prefix)) {
                    return pakcerriers.get(i).carrier;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "Carrier Unknown";

    }

}
