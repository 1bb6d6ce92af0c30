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

/**
 * Dialog-styled screen for one phone number. It shows the matching contact's name and photo and a
 * carrier name, and on tap passes the number on to UserDetailsActivity.
 */
public class AlertDialogActivity extends Activity {

    String numbeer, halfnum, ImageStr;
    TextView numbrr, name, networkname;
    CircularImageView pic;
    String nameStr = "";

    String countryZipCode = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);

        // Default region used by libphonenumber for numbers written without a leading "+". It must
        // be set before fullOrNotNumber runs on tap.
        countryZipCode = Global.GetCountryZipCode(this);


        // Both "num" and "halfnum" extras are expected. halfnum drives both the contact match and
        // the carrier prefix.
        numbeer = getIntent().getExtras().getString("num");
        halfnum = getIntent().getExtras().getString("halfnum");
        pic = (CircularImageView) findViewById(R.id.img2);
        numbrr = (TextView) findViewById(R.id.numberr);
        name = (TextView) findViewById(R.id.name);
        networkname = (TextView) findViewById(R.id.networkname);
        numbrr.setText(numbeer);
        getContactsDetails();

    }

    public void getDateClicked() {

        Global.status = 13;


        Prefs.putString(this, "0", "1");


        Intent done = new Intent(this, UserDetailsActivity.class);
        done.putExtra("name", nameStr);
        done.putExtra("phone", numbeer);
        done.putExtra("img", ImageStr);
        done.putExtra("onlyNumber", halfnum);
        // Carries a "city+carrier" string, "Unknown+Unknown" when the country code has no branch or
        // the number fails to parse.
        done.putExtra("locationn", fullOrNotNumber(numbeer));


        startActivity(done);


        // Finishing removes the dialog, so Back from the details screen does not return to it.
        finish();
    }


    private void getContactsDetails() {

        // Scans every phone row of every contact, and the first row that matches wins.
        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);

        while (phones.moveToNext()) {
            String Name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String Number = phones.getString(phones.getColumnIndex(
                    ContactsContract.CommonDataKinds.Phone.NUMBER));
            String image_uri = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));

            Log.v("qwe", "Contact1 : " + Name + ", Number " + Number + ", image_uri " + image_uri);

            // Spaces are removed from halfnum and from the contact number before comparing, so
            // "300 1234567" matches a stored "+92 300 1234567". Other separators such as dashes
            // are kept.
            String temp = halfnum.trim();
            String temp1 = getStringNumber(Number);
            Log.v("uuu", temp1);
            temp = temp.replaceAll(" ", "");

            // Stored numbers of eight characters or fewer are never matched. An empty halfnum
            // matches the first longer number.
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
                    // Stop here so a later contact cannot overwrite the name and photo. Without a
                    // match, nameStr stays empty and the views keep their layout content.
                    break;
                }

            }

        }
        phones.close();
        // The carrier lookup runs whether or not a contact matched.
        getCerrierCodes();


    }

    public void emptyareaClicked(View vieww) {

        finish();
    }

    public void viewClicked(View v) {
        getDateClicked();
    }

    void getCerrierCodes() {

        // Fewer than three digits cannot form the prefix.
        if (halfnum.length() < 3) {
            networkname.setText("Carrier unavailable.");
            return;
        }
        try {
            InputStream is = getAssets().open("paknetwork.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            String json = new String(buffer, "UTF-8");


            Gson gson = new Gson();


            Example eventResponseList = gson.fromJson(json, Example.class);
            List<Pakcerrier> schoolList = eventResponseList.pakcerrier;

            halfnum.toString();

            // The first three characters of halfnum are compared as "0" + prefix, e.g.
            // "3001234567" gives "0300".
            String aa = TextUtils.substring(halfnum, 0, 3);


            // There is no break, so if several entries share a code the last one's carrier is
            // shown. With no match the label keeps its layout text.
            for (int i = 0; i < schoolList.size(); i++) {
                Log.v("lll", schoolList.get(i).cerrierCode);
                if (schoolList.get(i).cerrierCode.equals("0" + aa)) {
                    networkname.setText(schoolList.get(i).carrier);

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes only space characters, e.g. "+92 300 12" becomes "+9230012".
     */
    public String getStringNumber(String vale) {
        String tempNum = "";

        for (int i = 0; i < vale.length(); i++) {
            if (vale.charAt(i) != ' ')
                tempNum = tempNum + vale.charAt(i);
        }

        return tempNum;


    }

    /**
     * Returns the national number as digits, e.g. "+92 300 1234567" gives "3001234567". Returns an
     * empty string when parsing fails.
     */
    public String shortNumber(String numberrr) {
        String swissNumberStr = numberrr;

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();                                           // Get the singleton instance of PhoneNumberUtil

        Phonenumber.PhoneNumber swissNumberProto = null;
        try {
            swissNumberProto = phoneUtil.parse(swissNumberStr, countryZipCode);
            String n = "" + swissNumberProto.getNationalNumber();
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
    public String fullOrNotNumber(String numberrr) {
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();                                           // Get the singleton instance of PhoneNumberUtil

            Phonenumber.PhoneNumber swissNumberProto = phoneUtil.parse(numberrr, countryZipCode);
            String code = "" + swissNumberProto.getCountryCode();
            long numberonly = swissNumberProto.getNationalNumber();

            if (code.equals("92")) {

                // The national number is a long, so it carries no leading zero. getCerrierCodes
                // prepends the "0" itself.
                return "Karachi" + "+" + getCerrierCodes("" + numberonly);
            } else if (code.equals("91")) {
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
            Log.v("code", "False" + numberrr);
            return "Unknown+Unknown";
        }
    }


    public String getIndialocationAndNetworkName(String number) {
        try {
            InputStream is1 = getAssets().open("indiannetworkinfo.json");

            int size1 = is1.available();

            byte[] buffer1 = new byte[size1];

            is1.read(buffer1);

            is1.close();

            String json1 = new String(buffer1, "UTF-8");


            Gson gson1 = new Gson();


            IndiaNetwork eventResponseList1 = gson1.fromJson(json1, IndiaNetwork.class);
            List<Network> schoolList1 = eventResponseList1.network;


            String aa = "";

            // Uses a four-digit prefix. A number of four digits or fewer leaves aa empty, which
            // only matches an entry with an empty codeName.
            if (number.length() > 4) {
                aa = TextUtils.substring(number, 0, 4);
            }


            for (int i = 0; i < schoolList1.size(); i++) {
                Log.v("lll", schoolList1.get(i).codeName);
                if (schoolList1.get(i).codeName.equals(aa)) {

                    // City and network names pass through Global's lookups before being joined
                    // with "+".
                    return Global.getIndianFullCityName(this , schoolList1.get(i).cityName) + "+" + Global.getIndianFullNetworkName(this,schoolList1.get(i).networkName);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Also returned when the asset cannot be read, which keeps the "city+carrier" shape.
        return "Unknown+Unknown";
    }

    String getCerrierCodes(String onlyNumber) {
        // Fewer than three digits cannot form the prefix.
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
            Example eventResponseList = gson.fromJson(json, Example.class);
            List<Pakcerrier> schoolList = eventResponseList.pakcerrier;

            // Uses the same "0" + first-three-digits rule as the dialog label, but here the first
            // match is returned.
            String aa = TextUtils.substring(onlyNumber, 0, 3);
            for (int i = 0; i < schoolList.size(); i++) {
                Log.v("lll", schoolList.get(i).cerrierCode);
                if (schoolList.get(i).cerrierCode.equals("0" + aa)) {
                    return schoolList.get(i).carrier;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "Carrier Unknown";

    }

}
