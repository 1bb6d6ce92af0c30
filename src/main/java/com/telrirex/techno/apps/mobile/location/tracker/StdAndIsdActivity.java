/*
 * Menu screen that loads a native ad through AdvanceNativeShow when it is created and opens
 * IsdActivity or StdActivity from two click handlers.
 */
package com.telrirex.techno.apps.mobile.location.tracker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.telrirex.techno.apps.mobile.location.tracker.Utils.AdvanceNativeShow;

public class StdAndIsdActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_std_and_isd);

        AdvanceNativeShow advanceNativeShow_obj = new AdvanceNativeShow();
        advanceNativeShow_obj.refreshAd(this,true,false);
    }

    public void isdClicked(View view) {
        startActivity(new Intent(this, IsdActivity.class));
    }

    public void stdClicked(View view) {
        startActivity(new Intent(this, StdActivity.class));
    }
}
