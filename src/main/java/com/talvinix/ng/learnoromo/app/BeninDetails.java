/*
 * Shows the Oromo history text with a toolbar back arrow and a banner ad that only non-subscribers
 * see.
 */
package com.talvinix.ng.learnoromo.app;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talvinix.ng.learnoromo.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BeninDetails extends BaseActivity {

    @BindView(R.id.biniHistory)
    TextView biniHistory;


    private AdView mAdView;

    private boolean subscribedUser = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reapplies the theme BaseActivity.onCreate just chose, before this screen's layout is
        // inflated.
        setTheme(current_Theme.getTheme_ref());
        setContentView(R.layout.activity_benin_details);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The toolbar comes from the layout, so the action bar exists only after
        // setSupportActionBar.
        getSupportActionBar().setTitle("The Oromo History");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow closes this screen instead of navigating to a parent screen.
            case android.R.id.home: {
                finish();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadBannerAd(boolean load) {
        // Looked up on each call; the layout must contain R.id.adView, or the next lines throw.
        mAdView = (AdView) findViewById(R.id.adView);
        if (load) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);

        } else {
            mAdView.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Checked on every start, so a subscription bought on another screen hides the banner when
        // the user comes back.
        subscribedUser = isUserSubscribed();
        loadBannerAd(!subscribedUser);
    }
}
