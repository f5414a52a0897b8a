/*
 * Shows the words of one category, chosen by the launching intent's "type" extra, in an expandable
 * list and plays a word's raw sound when its group expands. onCreate reads the extras, loads words
 * through the database helper and wires click and expand listeners that block the list when the
 * intent requires a subscription the user lacks. onStart runs after onCreate on every return to
 * the foreground, refreshes subscribedUser and pushes it to the adapter. Banner and interstitial
 * ads depend on a stored yearly flag and that status, and Back or Up shows a loaded interstitial
 * instead of leaving.
 */
package com.talvinix.ng.learnoromo.app;

import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvinix.ng.learnoromo.R;
import com.talvinix.ng.learnoromo.adapter.LearnDetailsAdapter;
import com.talvinix.ng.learnoromo.database.DatabaseHelper;
import com.talvinix.ng.learnoromo.helper.AppPreferences;
import com.talvinix.ng.learnoromo.model.Word;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class LearnDetails extends BaseActivity {

    @BindView(R.id.lvExp)
    ExpandableListView expandableListView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    List<Word> wordList;

    private DatabaseHelper mDBHelper;
    private LearnDetailsAdapter adapter;
    /**
     * Holds the single player in use, replaced each time a group with a known sound expands.
     */
    private MediaPlayer mp;
    private Toast toast;
    private boolean subscriptionRequired;
    /**
     * Stays false through onCreate and is first set in onStart, so the gating checks made in
     * onCreate treat every user as unsubscribed.
     */
    private boolean subscribedUser;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(current_Theme.getTheme_ref());
        setContentView(R.layout.activity_learn_details);

        // Must follow setContentView, because loadBannerAd looks up the ad view in the inflated
        // layout.
        displayAds();

        ButterKnife.bind(this);
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        String title = intent.getStringExtra("title");
        subscriptionRequired = intent.getBooleanExtra("subscription_required",false);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mDBHelper = new DatabaseHelper(LearnDetails.this);

        wordList = mDBHelper.getListOfWords(type);
        if (wordList !=null) {
            adapter = new LearnDetailsAdapter(this, wordList);
            expandableListView.setAdapter(adapter);

            mp = new MediaPlayer();

            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                    // Returning true consumes the click so the group does not expand, while false
                    // lets the list expand it normally, which then triggers the expand listener.
                    boolean handled = false;

                    if (subscriptionRequired && !subscribedUser) {
                        launchSubscriptionActivity();
                        handled = true;
                    }

                    return handled;
                }
            });

            expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                // Kept in the listener instance so it survives between expansions; -1 means no
                // group has been opened yet.
                int previousGroup = -1;

                @Override
                public void onGroupExpand(int groupPosition) {

                    if (subscriptionRequired && !subscribedUser) {
                        return;
                    } else {
                        // Keeps one group open at a time: expanding group 3 while group 1 is open
                        // collapses group 1 and records 3.
                        if (groupPosition != previousGroup)
                            expandableListView.collapseGroup(previousGroup);
                        previousGroup = groupPosition;

                        String sound_name = wordList.get(groupPosition).getSound();
                        if (sound_name != null) {
                            Resources res = getResources();
                            // getIdentifier returns 0 when no raw resource has that name, so words
                            // without a bundled clip expand silently.
                            int soundId = res.getIdentifier(sound_name, "raw", getPackageName());
                            if (soundId != 0) {
                                // The previous clip is stopped and its player released before a
                                // new one is created, so clips never overlap and the old player's
                                // resources are freed.
                                mp.stop();
                                mp.release();
                                mp = MediaPlayer.create(LearnDetails.this, soundId);
                                mp.start();
                            }
                        }
                    }


                }
            });

            if (subscriptionRequired && !subscribedUser) {
                if (mBillingClient.isReady()) {
                    //No sound
                }

            } else {
                // Opening the first group here also plays its sound, since programmatic expansion
                // goes through the expand listener.
                expandableListView.expandGroup(0);
            }
        }





    }

    private void displayAds() {
        AppPreferences appPreferences = new AppPreferences(LearnDetails.this);
        // Only the stored yearly flag decides ads at creation time; onStart later reevaluates the
        // banner from isUserSubscribed.
        boolean yearly_subscription = appPreferences.getYearlySubscriptionStatus();
        if (!yearly_subscription) {
            loadBannerAd(true);
            createInterstialAd();
        } else {
            loadBannerAd(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // A loaded interstitial is shown in place of finishing the activity; the event is
                // still passed to the superclass afterwards.
                if (mInterstitialAd!=null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    finish();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void createInterstialAd() {
        // The null check means only one interstitial is created and loaded per activity, even
        // though both displayAds and onStart call this.
        if (!subscribedUser && mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.admob_interstial_id));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }


    }


    @Override
    public void onBackPressed() {
        if (mInterstitialAd!=null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The ad view is looked up on each call; true requests an ad and shows the view, false hides
     * it without a request.
     */
    private void loadBannerAd(boolean load) {
        mAdView = (AdView) findViewById(R.id.adView);
        if (load) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rereading status on each start lets a change made while the activity was hidden update
        // the banner, the interstitial and the adapter's locked state.
        subscribedUser = isUserSubscribed();
        loadBannerAd(!subscribedUser);
        createInterstialAd();
        adapter.setSubscribedUser(subscribedUser);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mp.release();
    }
}
