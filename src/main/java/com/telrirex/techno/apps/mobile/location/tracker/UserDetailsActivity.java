/*
 * Shows the details of one phone number: onCreate reads the launching intent's extras according to
 * Global.status (12 or 13) and fills the number, place and carrier views. It may also look up a
 * matching device contact for a name and photo. It sets locationForMap before calling getMapAsync,
 * and onMapReady later geocodes that text to place a marker on the map. The call button asks for
 * permissions through TedPermission before dialling. Back press shows a loaded interstitial ad
 * first, then either asks about returning home or finishes, depending on a stored preference.
 */
package com.telrirex.techno.apps.mobile.location.tracker;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.telrirex.techno.apps.mobile.location.tracker.Utils.Global;
import com.telrirex.techno.apps.mobile.location.tracker.Utils.Prefs;
import com.telrirex.techno.apps.mobile.location.tracker.models.IsdCodeModel;
import com.telrirex.techno.apps.mobile.location.tracker.models.Name;
import com.telrirex.techno.apps.mobile.location.tracker.models.cerrier.Example;
import com.telrirex.techno.apps.mobile.location.tracker.models.cerrier.Pakcerrier;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class UserDetailsActivity extends AppCompatActivity implements OnMapReadyCallback {

    String date = "";
    String phone = "";
    String name = "";
    String lat = "";
    String lng = "";
    String conCode = "";
    String onlyNumber = "";
    String givenLocation = "";
    String img = "";
    /**
     * Query text for the geocoder in onMapReady; if neither branch of onCreate overwrites it, this
     * default text is what gets geocoded.
     */
    String locationForMap = "00.00";
    String countryDialCode = "";

    /**
     * True while the top and middle layouts are hidden by expendClicked.
     */
    boolean isExpended;
    LinearLayout midlelay;
    RelativeLayout toplay;
    ImageView inout;
    TextView username;
    TextView phonenumber;
    String[] lists;
    Cursor cursor1, phonesCursor;
    String imnage;
    boolean b;
    CircularImageView pic;
    TextView location;
    double lati;
    double longi;
    TextView mobNet;
    InterstitialAd mInterstitialAd;

    List<Name> isdcodeslist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_details);
        phone="";
        // The interstitial is created and loaded once here; onBackPressed only shows it if this
        // load has finished.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        requestNewInterstitial();

        countryDialCode = Global.getCountryDialCode(this);

        isExpended = false;
        pic = (CircularImageView) findViewById(R.id.pic);
        mobNet = (TextView) findViewById(R.id.mobNet);

        b = true;
        inout = (ImageView) findViewById(R.id.inout);
        //initializing textviews
        username = (TextView) findViewById(R.id.username);
        phonenumber = (TextView) findViewById(R.id.phonenumber);
        location = (TextView) findViewById(R.id.location);

        //initializing layouts
        toplay = (RelativeLayout) findViewById(R.id.toplay);
        midlelay = (LinearLayout) findViewById(R.id.midlelay);

        // Status 12 receives a country code and a bare number, while status 13 also receives a
        // name and an image URI; any other status leaves the views unfilled.
        if (Global.status == 12) {

            phone = getIntent().getExtras().getString("phone");
            conCode = getIntent().getExtras().getString("concode");
            onlyNumber = getIntent().getExtras().getString("onlyNumber");
            givenLocation = getIntent().getExtras().getString("locationn");


            // Country codes outside belongsToSet get their place name from the bundled ISD list
            // instead of from the given location text.
            if (!belongsToSet(conCode)) {
                outSideCountry(conCode);

            } else {
                //if number in paki,unit,usa or india

                phonenumber.setText(phone);

                // givenLocation is expected as "place+carrier", for example "City+Net", which
                // gives location "City" and carrier "Net"; a text with no '+' has no element at
                // index 1.
                String[] lines1 = givenLocation.split("\\+");
                locationForMap = lines1[0];
                location.setText(lines1[0]);

                mobNet.setText(lines1[1]);

                getContactsDetails();
            }


        } else if (Global.status == 13) {
            name = getIntent().getExtras().getString("name");
            phone = getIntent().getExtras().getString("phone");
            img = getIntent().getExtras().getString("img");
            onlyNumber = getIntent().getExtras().getString("onlyNumber");

            phonenumber.setText(phone);
            givenLocation = getIntent().getExtras().getString("locationn");
            // An empty name keeps whatever text the layout already shows.
            if (!name.equals("")) {
                username.setText(name);
            }
            // img is a content URI string passed by the caller and is shown only when present.
            if (img != null) {
                pic.setImageURI(Uri.parse(img));

            }
            String[] lines1 = givenLocation.split("\\+");
            locationForMap = lines1[0];
            location.setText(lines1[0]);

            mobNet.setText(lines1[1]);

        }

//setting google map
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs later, so locationForMap must already be set above.
        mapFragment.getMapAsync(this);
    }


    private GoogleMap mMap;

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // The direct marker is drawn only when lat holds more than three characters; lat and lng
        // are both parsed as doubles.
        if ((lat != null || !lat.equals("")) && lat.length() > 3) {
            mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)))
                    .title("User Loaction"));
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)), 10.0f));
        }
        // Asks for up to five matches for locationForMap and uses the first one that carries both
        // coordinates, at zoom 10. With no match or an IOException, the map is left without this
        // marker.
        if (Global.status == 11 || Global.status == 10 || Global.status == 12 || Global.status == 13) {

            if (Geocoder.isPresent()) {

                try {
                    Log.v("qwe", givenLocation);
                    Geocoder gc = new Geocoder(this);

                    List<Address> addresses = gc.getFromLocationName(locationForMap, 5); // get the found Address Objects
                    List<LatLng> ll = new ArrayList<LatLng>(addresses.size());
                    for (Address a : addresses) {
                        if (a.hasLatitude() && a.hasLongitude()) {
                            ll.add(new LatLng(a.getLatitude(), a.getLongitude()));
                        }
                    }

                    if (!ll.isEmpty()) {
                        mMap.addMarker(new MarkerOptions()
                                .position(ll.get(0))
                                .title("User Loaction"));


                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                ll.get(0), 10.0f));
                    }


                } catch (IOException e) {
                    // handle the exception
                }
            }
        }
    }

    /**
     * Scans every phone row of the device contacts and takes the first one whose space-stripped
     * number contains the trimmed onlyNumber. For example, onlyNumber "3001234567" matches the
     * contact "+92 300 1234567" because that becomes "+923001234567". The matching row's photo and
     * name replace the current ones, and the loop stops.
     */
    private void getContactsDetails() {

        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        while (phones.moveToNext()) {
            String Name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String Number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            String image_uri = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
            Log.v("qwe", "Contact1 : " + Name + ", Number " + Number + ", image_uri " + image_uri);


            String temp = onlyNumber.trim();
            String temp1 = getStringNumber(Number);
            Log.v("uuu", temp1);
            temp.replaceAll(" ", "");
            // Numbers of eight characters or fewer, counted before spaces are removed, are
            // skipped.
            if (Number.length() > 8) {
                if (temp1.contains(temp)) {
                    if (image_uri != null) {
                        pic.setImageURI(Uri.parse(image_uri));
                    }
                    if (Name != null) {
                        username.setText(Name);
                    }
                    break;
                }
            }

        }
        // The cursor is closed whether or not a match was found.
        phones.close();
    }


    /**
     * Toggles between showing and hiding the top and middle layouts, and swaps the arrow icon to
     * match.
     */
    public void expendClicked(View view) {
        if (isExpended) {
            isExpended = false;
            inout.setImageResource(R.drawable.out);
            toplay.setVisibility(View.VISIBLE);
            midlelay.setVisibility(View.VISIBLE);
        } else {
            isExpended = true;
            inout.setImageResource(R.drawable.in);
            toplay.setVisibility(View.GONE);
            midlelay.setVisibility(View.GONE);
        }
    }

    public void phoneClicked(View view) {

        getPermissions();
    }

    /**
     * Looks up the carrier from the bundled paknetwork.json by the first three digits of
     * onlyNumber with a leading "0" added. For example, "3001234567" gives prefix "300", which is
     * compared with cerrierCode "0300". Numbers shorter than three characters show "Carrier
     * unavailable.", and a prefix with no match leaves mobNet unchanged.
     */
    void getCerrierCodes() {

        if (onlyNumber.length() < 3) {
            mobNet.setText("Carrier unavailable.");
        } else {
            String json = null;
            try {
                InputStream inputStream = getAssets().open("paknetwork.json");
                int size = inputStream.available();
                // The buffer is sized from available(), and the whole asset is read with a single
                // read call.
                byte[] buffer = new byte[size];
                inputStream.read(buffer);
                inputStream.close();
                json = new String(buffer, "UTF-8");

                Gson gson = new Gson();
                Example example = gson.fromJson(json, Example.class);

                List<Pakcerrier> pakcerriers = example.pakcerrier;

                String prefix = TextUtils.substring(onlyNumber, 0, 3);
                for (int i = 0; i < pakcerriers.size(); i++) {
                    Log.v("lll", pakcerriers.get(i).cerrierCode + "  " + onlyNumber);

                    // The first entry whose code matches wins, and the method returns at once.
                    if (pakcerriers.get(i).cerrierCode.equals("0" + prefix)) {
                        mobNet.setText(pakcerriers.get(i).carrier);

                        return;
                    }

                }


            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A stored value of "1" sends the user to the go-home dialog after the ad; any other value
        // simply finishes the activity.
        if (Prefs.getString(this, "0").equals("1")) {

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                yesOrNoDialog();
            }
            // The listener is attached after show(), and onAdClosed runs the same follow-up as the
            // not-loaded branch. So the dialog or finish happens either right away or once the ad
            // is closed.
            mInterstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                    super.onAdClosed();
                    yesOrNoDialog();
                }

            });


        } else {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                finish();
            }
            mInterstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                }
            });
        }

    }

    /**
     * Removes only space characters, so "+92 300 123" becomes "+92300123"; dashes, brackets and
     * other separators are kept.
     */
    public String getStringNumber(String num) {
        String tempNum = "";
        for (int i = 0; i < num.length(); i++) {
            if (num.charAt(i) != ' ') {
                tempNum = tempNum + num.charAt(i);
            }
        }
        return tempNum;
    }

    /**
     * Yes starts HomeActivity without finishing this activity, and No finishes it; dismissing the
     * dialog any other way does nothing.
     */
    void yesOrNoDialog() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        Intent a = new Intent(UserDetailsActivity.this, HomeActivity.class);
                        startActivity(a);


                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        finish();
                        break;
                }
            }
        };


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you want to go to Main Screen..").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();

    }

    /**
     * Requests call, network-state and internet permissions together. Only when all are granted
     * does it place a direct call to the phone field using a tel: URI.
     */
    public void getPermissions() {

        PermissionListener permissionlistener = new PermissionListener() {

            @Override
            public void onPermissionGranted() {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + phone));
                // CALL_PHONE is checked again right before startActivity, which the platform
                // requires for ACTION_CALL.
                if (ActivityCompat.checkSelfPermission(UserDetailsActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(callIntent);
                }
            }

            // A denial leaves the screen as it is; TedPermission shows the denied message
            // configured below.
            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            }

        };

        TedPermission.with(this)
                .setPermissionListener(permissionlistener)
                .setRationaleTitle("Permission required")
                .setDeniedTitle("Permission denied")
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setGotoSettingButtonText("Setting")
                .setPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET)
                .check();
    }

    /**
     * Matches only the exact codes "92", "91", "1" and "44", without a leading '+'.
     */
    public boolean belongsToSet(String conCode) {
        if (conCode.equals("92") || conCode.equals("91") || conCode.equals("1") || conCode.equals("44")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the number, then finds the country in the bundled isdcodes.json whose dialCode equals
     * "+" plus conCode, ignoring case, and uses its name as both the shown location and the map
     * query. For example, conCode "49" is compared with "+49". If no entry matches, location keeps
     * its layout text and locationForMap stays "00.00". Unlike the other status 12 branch, mobNet
     * is not set here.
     */
    public void outSideCountry(String conCode) {
        phonenumber.setText(phone);
        String json = null;


        try {
            InputStream inputStream = getAssets().open("isdcodes.json");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            json = new String(buffer, "UTF-8");

        } catch (IOException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        IsdCodeModel isdCodeModel = gson.fromJson(json, IsdCodeModel.class);
        isdcodeslist = isdCodeModel.name;
        for (int i = 0; i < isdcodeslist.size(); i++) {
            // Only the first matching entry is used.
            if (isdcodeslist.get(i).dialCode.equalsIgnoreCase("+" + conCode)) {
                location.setText(isdcodeslist.get(i).name);
                locationForMap = isdcodeslist.get(i).name;
                Log.v("ssaa", conCode + "   " + isdcodeslist.get(i).name);
                Log.v("ssaa", locationForMap + "");
                break;
            }
        }

        // The contact lookup runs after the country is set, so a matching contact can still supply
        // the name and photo.
        getContactsDetails();

    }

    /**
     * A single load request with default targeting; nothing requests a new ad after one is shown.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

}
