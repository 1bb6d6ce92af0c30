/*
 * Looks up the area code of a city in one of four countries and marks the city on a map. Picking a
 * country in the spinner loads that country's JSON asset into cityList and its names into
 * cityNames, which back the autocomplete. Clicking a suggestion sets pickedCity. searchCodeClicked
 * then matches pickedCity against cityList and shows its name and code; once onMapReady has stored
 * mMap, it also geocodes the city and drops a marker. An interstitial ad is requested at creation
 * and shown on back press if it has loaded, and the activity finishes when the ad closes.
 */
package com.telrirex.techno.apps.mobile.location.tracker;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.telrirex.techno.apps.mobile.location.tracker.models.citymodel.CityModel;
import com.telrirex.techno.apps.mobile.location.tracker.models.citymodel.Citylist;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StdActivity extends AppCompatActivity implements OnMapReadyCallback {
    AutoCompleteTextView actv;
    ImageView inout;
    /**
     * True while the top layout is hidden by expendClicked.
     */
    boolean isExpended;
    LinearLayout toplay;
    RelativeLayout btmlay;
    LinearLayout isdcodedata;
    /**
     * Names offered as autocomplete suggestions; the adapter built in cityCodes wraps this same
     * list.
     */
    List<String> cityNames;
    /**
     * Parsed cities of the selected country; getCountryCities replaces it on each country change.
     */
    List<Citylist> cityList;
    /**
     * Set only when a suggestion is clicked, so text typed without picking a suggestion is not
     * what gets searched.
     */
    String pickedCity;
    Spinner spinCon;
    ArrayAdapter<String> adapter;
    TextView codetv, conNameTv;
    /**
     * Coordinate of the last marker placed by searchCodeClicked.
     */
    LatLng latLng;
    EditText countryName;
    Spinner depart;
    String TAG = "qwe";
    InterstitialAd mInterstitialAd;
    AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_std);
        toplay = (LinearLayout) findViewById(R.id.toplay);
        btmlay = (RelativeLayout) findViewById(R.id.btmlay);
        inout = (ImageView) findViewById(R.id.inout);
        isExpended = false;
        isdcodedata = (LinearLayout) findViewById(R.id.isdcodedata);
        cityNames = new ArrayList<>();
        spinCon = (Spinner) findViewById(R.id.contries);
        cityList = new ArrayList<>();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        requestNewInterstitial();


        // The map arrives asynchronously in onMapReady; until then mMap stays null and searches
        // skip the marker.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        actv = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);

        // Spinner positions follow the order of getCountries (0 India, 1 Pakistan, 2 USA, 3 UK),
        // which matches the branches of selectCountry.
        ArrayAdapter<String> adap = new ArrayAdapter<String>(this, R.layout.spinner_item, getCountries());
        spinCon.setAdapter(adap);
        spinCon.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                Log.v("qwe", "" + position);

                selectCountry(position);
                // Clears the typed text for the new country; pickedCity keeps its value until
                // another suggestion is clicked.
                actv.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });


        codetv = (TextView) findViewById(R.id.codetv);
        conNameTv = (TextView) findViewById(R.id.conNameTv);


    }

    /**
     * A match needs both a picked city and non-empty text, compared trimmed and case-insensitively
     * against every entry of cityList.
     */
    public void searchCodeClicked(View view) {
        if (pickedCity!=null) {
            if (!actv.getText().toString().equals("")) {

                boolean b = true;
                // The loop does not stop at a match, so when several entries share the name, the
                // last one's name and code stay on screen.
                for (int i = 0; i < cityList.size(); i++) {
                    if (cityList.get(i).cityName.trim().equalsIgnoreCase(pickedCity.trim())) {
                        isdcodedata.setVisibility(View.VISIBLE);
                        conNameTv.setText(cityList.get(i).cityName);
                        codetv.setText(cityList.get(i).code);
                        b = false;
                    }
                }

                if (b) {
                    Toast.makeText(this, "Please Enter a valid City name", Toast.LENGTH_SHORT).show();
                } else {
                    // Without a Geocoder, or before the map has come, only the code is shown and
                    // no marker is placed.
                    if (Geocoder.isPresent() && mMap != null) {
                        try {
                            // Removes the previous marker before geocoding, so a lookup that finds
                            // nothing leaves the map empty.
                            mMap.clear();
                            Geocoder gc = new Geocoder(this);
                            // Asks for up to five candidates; only those with both latitude and
                            // longitude are kept, and the first of those is used.
                            List<Address> addresses = gc.getFromLocationName(pickedCity, 5); // get the found Address Objects

                            List<LatLng> ll = new ArrayList<LatLng>(addresses.size()); // A list to save the coordinates if they are available
                            for (Address a : addresses) {
                                if (a.hasLatitude() && a.hasLongitude()) {
                                    ll.add(new LatLng(a.getLatitude(), a.getLongitude()));
                                }
                            }

                            if (!ll.isEmpty()) {
                                latLng = ll.get(0);
                                mMap.addMarker(new MarkerOptions().position(ll.get(0)));
                                // Zoom level 10 centers on the first usable address.
                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll.get(0), 10.0f));
                            }

                        } catch (IOException ex) {
                        }
                    }
                }


            } else {
                Toast.makeText(this, "Please select a city name", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Please select a city name", Toast.LENGTH_SHORT).show();
        }


    }

    private GoogleMap mMap;

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
    }


    public ArrayList<String> getCountries() {
        ArrayList<String> strings = new ArrayList<>();
        strings.add("India");
        strings.add("Pakistan");
        strings.add("USA");
        strings.add("UK");
        return strings;
    }

    /**
     * Any position outside 0–3 only clears cityNames and leaves cityList as it was.
     */
    public void selectCountry(int id) {
        cityNames.clear();
        if (id == 0) {

            cityNames.clear();
            getCountryCities("india.json");
        } else if (id == 1) {
            cityNames.clear();
            getCountryCities("pakistan.json");
        } else if (id == 2) {
            cityNames.clear();
            getCountryCities("usacities.json");
        } else if (id == 3) {
            cityNames.clear();
            getCountryCities("uk.json");
        }
    }

    void cityCodes() {

        adapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, cityNames);
        // Suggestions appear after a single typed character.
        actv.setThreshold(1);
        actv.setAdapter(adapter);
        actv.setOnItemClickListener(mAutocompleteClickListenerFrom);

    }

    /**
     * Created with the activity, so cityCodes can attach it to each new adapter.
     */
    private AdapterView.OnItemClickListener mAutocompleteClickListenerFrom = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The item is read from the adapter view passed in, so position refers to the
            // suggestions shown, not to cityNames.
            String selected = (String) parent.getItemAtPosition(position);
            pickedCity = selected;
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard's visibility after a suggestion is chosen.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    };

    /**
     * Replaces cityList with the parsed asset, appends every cityName to cityNames and
     * rebuilds the adapter. Callers clear cityNames first, otherwise names would pile up across
     * countries.
     */
    void getCountryCities(String jsonName) {
        String json = null;
        // The old list is emptied before the field is pointed at the parsed list below.
        if (cityList.size() > 0) {
            cityList.clear();
        }
        try {
            InputStream is = getAssets().open(jsonName);

            int size = is.available();

            byte[] buffer = new byte[size];


            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        CityModel cityModel = gson.fromJson(json,
                CityModel.class);
        // cityList now refers to the list Gson built, not the one created in onCreate.
        cityList = cityModel.citylist;


        for (int i = 0; i < cityList.size(); i++) {
            cityNames.add(cityList.get(i).cityName);
        }
        // Builds a new adapter so the autocomplete offers the new names.
        cityCodes();
    }

    @Override
    public void onBackPressed() {
        // With an ad ready, the activity stays open until the ad is closed; otherwise it finishes
        // at once.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {

            finish();
        }
        // Registered after show is called; onAdClosed finishes the activity. A new listener
        // replaces the old one on each back press.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                finish();
            }
        });
    }


    /**
     * Called only from onCreate in this class, so one ad request is made per activity instance.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Toggles between showing toplay with the "out" icon and hiding it with the "in" icon; btmlay
     * is not changed.
     */
    public void expendClicked(View view) {
        if (isExpended) {
            isExpended = false;
            inout.setImageResource(R.drawable.out);
            toplay.setVisibility(View.VISIBLE);
        } else {
            isExpended = true;
            inout.setImageResource(R.drawable.in);
            toplay.setVisibility(View.GONE);
        }
    }
}
