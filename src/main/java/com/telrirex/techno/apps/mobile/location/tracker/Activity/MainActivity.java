/*
 * Hosts a Map tab and a History tab whose fragments sit in two separate frames that stay attached,
 * so switching tabs only toggles which frame is visible. The "key" intent extra picks the starting
 * tab. Static fields expose the tab strip, both frames and this activity to other classes. An
 * interstitial ad is loaded at start and reloaded after every close. Clearing the map and leaving
 * with back go through the ad when one is loaded, and mCheckClick tells the close handler which
 * action to finish.
 */
package com.telrirex.techno.apps.mobile.location.tracker.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.telrirex.techno.apps.mobile.location.tracker.Fragments.History;
import com.telrirex.techno.apps.mobile.location.tracker.Fragments.Map;
import com.telrirex.techno.apps.mobile.location.tracker.R;

public class MainActivity extends AppCompatActivity {

    public static TabLayout tabLayout;
    public static FrameLayout mMapFrame;

    private Map mMapFragment;
    private History mHistoryFragment;
    public static FrameLayout mHistoryFrame;
    /**
     * Set in onCreate, so it holds the most recently created instance of this activity.
     */
    public static AppCompatActivity mContext;
    /**
     * Holds "clearmap" or "back" once either action starts, and the ad close handler reads it. An
     * empty value means nothing extra happens after the ad closes.
     */
    String mCheckClick = "";

    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_layout);

        // 0 selects Map and 1 selects History. Any other value marks History in the tab strip but
        // matches no case in setCurrentTabFragment, so neither frame's visibility is changed.
        int tab = getIntent().getIntExtra("key", 0);

        mContext = this;

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        getSupportActionBar().hide();


        mMapFrame = (FrameLayout) findViewById(R.id.frame_container);
        mHistoryFrame = (FrameLayout) findViewById(R.id.frame_container1);


        // The listener is attached before the tabs are added. setCurrentTabFragment is then called
        // directly so the frames match the starting tab.
        bindWidgetsWithAnEvent();
        setupTabLayout(tab);

        setCurrentTabFragment(tab);
        tabLayout.setScrollPosition(tab, 0f, true);


        // Create the InterstitialAd and set the adUnitId.
        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        requestNewInterstitial();

        // Reloads first so a fresh ad is ready for the next action. It then finishes a pending
        // back press, or clears the map if the map exists.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                if (mCheckClick.equals("back"))
                    finish();
                else if (mCheckClick.equals("clearmap")) {
                    if(Map.mMap != null)
                        Map.mMap.clear();
                }

            }
        });


    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Creates the two fragments that replaceMapFragment and replaceHistoryFragment commit into
     * their frames, so those methods must run after this point. The tab added with true becomes
     * the selected one.
     */
    private void setupTabLayout(int key) {

        mMapFragment = new Map();
        mHistoryFragment = new History();

        if (key == 0) {
            tabLayout.addTab(tabLayout.newTab().setText("Map").setIcon(R.drawable.tabmapicon), true);
            tabLayout.addTab(tabLayout.newTab().setText("History").setIcon(R.drawable.tabhistoryicon));
        } else {

            tabLayout.addTab(tabLayout.newTab().setText("Map").setIcon(R.drawable.tabmapicon));
            tabLayout.addTab(tabLayout.newTab().setText("History").setIcon(R.drawable.tabhistoryicon), true);
        }

        replaceMapFragment();
        replaceHistoryFragment();
    }

    private void bindWidgetsWithAnEvent() {
        tabLayout.setOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        setCurrentTabFragment(tab.getPosition());

                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    // Reselecting a tab reapplies the same visibility for that position.
                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                        setCurrentTabFragment(tab.getPosition());

                    }
                }
        );
    }

    /**
     * Pager adapter for two pages that builds a new Map or History fragment for each requested
     * position. Positions other than 0 and 1 give a null fragment and a null title.
     */
    class MyAdapter extends FragmentPagerAdapter {


        public MyAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = null;


            switch (position) {
                case 0:
                    f = new Map();
                    break;

                case 1:
                    f = new History();
                    break;
            }
            return f;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;


            switch (position) {
                case 0:
                    title = "Map";
                    break;

                case 1:
                    title = "History";
                    break;
            }
            return title;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            // With no loaded ad the map is cleared immediately; otherwise clearing waits for
            // onAdClosed. Map.mMap is null-checked in both paths.
            case R.id.action_clear:
                mCheckClick = "clearmap";
                if (mInterstitialAd.isLoaded())
                    mInterstitialAd.show();
                else{
                    if(Map.mMap != null)
                        Map.mMap.clear();
                }
                break;
        }
        // Returns true for every item, including ones not handled.
        return true;
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Hides one frame, shows the other and moves the tab indicator to the same position, keeping
     * both fragments alive. Positions other than 0 and 1 do nothing.
     */
    private void setCurrentTabFragment(int tabPosition) {
        switch (tabPosition) {
            case 0:
                mHistoryFrame.setVisibility(View.GONE);
                mMapFrame.setVisibility(View.VISIBLE);
                tabLayout.setScrollPosition(0, 0f, true);
                break;
            case 1:
                mMapFrame.setVisibility(View.GONE);
                mHistoryFrame.setVisibility(View.VISIBLE);
                tabLayout.setScrollPosition(1, 0f, true);

                break;
        }
    }


    /**
     * Uses replace, so any fragment already in frame_container is swapped for mMapFragment.
     */
    public void replaceMapFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frame_container, mMapFragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();
    }


    public void replaceHistoryFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frame_container1, mHistoryFragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();
    }

    /**
     * Detaching and reattaching in one transaction makes the fragment drop and rebuild its view,
     * so History refreshes without creating a new instance.
     */
    public void reloadHistoryFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.detach(mHistoryFragment);
        ft.attach(mHistoryFragment);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
         // When an ad is shown, finish is deferred to onAdClosed; otherwise the activity closes at
         // once.
         mCheckClick = "back";
        if (mInterstitialAd.isLoaded())
            mInterstitialAd.show();
        else finish();
    }
}
