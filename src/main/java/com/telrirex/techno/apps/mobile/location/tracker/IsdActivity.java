/*
 * Reads the isdcodes.json asset into a Gson model, fills an autocomplete field with the country
 * names, and on search shows the name and dial code of the picked country. The choice comes only
 * from the dropdown's item click, which sets conName; typing alone never sets it.
 * searchCodeClicked then scans isdcodeslist for the first entry whose trimmed name equals conName,
 * ignoring case.
 */
package com.telrirex.techno.apps.mobile.location.tracker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telrirex.techno.apps.mobile.location.tracker.models.IsdCodeModel;
import com.telrirex.techno.apps.mobile.location.tracker.models.Name;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen that loads every country from isdcodes.json and shows the dial code of the chosen one.
 */
public class IsdActivity extends AppCompatActivity {
    AutoCompleteTextView actv;
    /**
     * Names are added in the same order as isdcodeslist, so an adapter position and a list index
     * refer to the same country.
     */
    List<String> conNamesArr;
    /**
     * Filled in onCreate from the asset, and searchCodeClicked relies on it already being there.
     */
    List<Name> isdcodeslist;
    /**
     * Set only when a dropdown suggestion is picked.
     */
    String conName;
    ArrayAdapter<String> adapter;
    TextView codetv, conNameTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_isd);
        actv = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);
        codetv = (TextView) findViewById(R.id.codetv);
        conNameTv = (TextView) findViewById(R.id.conNameTv);
        conNamesArr = new ArrayList<>();
        getCountryCodes();
    }

    public void searchCodeClicked(View view) {
        // Both checks are needed. conName stays set after the field is cleared, so an empty field
        // is refused even after an earlier pick, and the last result stays on screen.
        if (conName != null && !actv.getText().toString().equals("")) {
            // b stays true only when no entry matches conName, and that case shows the
            // invalid-name toast.
            boolean b = true;
            for (int i = 0; i < isdcodeslist.size(); i++) {
                // Both sides are trimmed and compared ignoring case, so a name picked from the
                // list always matches its own entry. break keeps the first match.
                if (isdcodeslist.get(i).name.trim().equalsIgnoreCase(conName.trim())) {
                    conNameTv.setText(isdcodeslist.get(i).name);
                    codetv.setText(isdcodeslist.get(i).dialCode);
                    b = false;
                    break;
                }
            }
            if (b) {
                Toast.makeText(this, "Please Enter a valid Country name", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Please select a country name", Toast.LENGTH_SHORT).show();
        }
    }

    void getCountryCodes() {
        String json = null;
        try {
            InputStream is = getAssets().open("isdcodes.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        // The model's name field holds the country list, and each element carries a name and a
        // dialCode.
        IsdCodeModel isdCodeModel = gson.fromJson(json, IsdCodeModel.class);
        isdcodeslist = isdCodeModel.name;
        for (int i = 0; i < isdcodeslist.size(); i++) {
            conNamesArr.add(isdcodeslist.get(i).name);
        }

        // select_dialog_item is a platform layout, used here for each suggestion row.
        adapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, conNamesArr);
        // Suggestions appear after one typed character.
        actv.setThreshold(1);
        actv.setAdapter(adapter);
        actv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen text is read from the adapter, not from the field, so later edits to
                // the field do not change conName.
                conName = (String) parent.getItemAtPosition(position);
            }
        });
    }
}
