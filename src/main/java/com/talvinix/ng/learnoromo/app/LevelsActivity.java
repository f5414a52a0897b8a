/*
 * Shows the level-selection screen for one game, whose id (1 to 3) from the intent picks the cover
 * image and the game activity to launch. The highest unlocked level is read from shared
 * preferences under "gamelevel_" plus the id, default 1, and decides which lock icons are hidden
 * in onCreate and which level buttons buttonClicked will honour. buttonClicked sends users to the
 * subscription screen or starts the game with the chosen level and finishes this screen. onResume
 * shows the guide dialog until its "guide" plus id flag is set, and onStart refreshes subscription
 * status and the banner.
 */
package com.talvinix.ng.learnoromo.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvinix.ng.learnoromo.Dialog.GamesGuideDialog;
import com.talvinix.ng.learnoromo.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class LevelsActivity extends BaseActivity {

    /**
     * gameID comes from the intent (0 when missing); level is the highest unlocked level for that
     * game.
     */
    int gameID,level;
    private boolean subscriptionRequired = false;
    /**
     * Still false while onCreate runs, because onStart sets it only afterwards, so the lock check
     * in onCreate always sees an unsubscribed user.
     */
    private boolean subscribedUser = false;

    @BindView(R.id.gameName)
    TextView gameName;

    @BindView(R.id.cover)
    ImageView cover;

    @BindView(R.id.level1Lock)
    ImageView level1Lock;

    @BindView(R.id.level2Lock)
    ImageView level2Lock;

    @BindView(R.id.level3Lock)
    ImageView level3Lock;

    @BindView(R.id.level4Lock)
    ImageView level4Lock;

    @BindView(R.id.level5Lock)
    ImageView level5Lock;

    GamesGuideDialog gamesGuideDialog;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(current_Theme.getTheme_ref());
        setContentView(R.layout.activity_levels);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        gameID = intent.getIntExtra("gameID",0);
        subscriptionRequired = intent.getBooleanExtra("subscription_required",false);
        gameName.setText(intent.getStringExtra("gameName"));

        Drawable cover_image;
        // Only ids 1 to 3 have a cover; any other id leaves the layout's image in place.
        switch (gameID) {
            case 1:
                cover_image = getResources().getDrawable(R.drawable.translation_game_intro);
                cover.setImageDrawable(cover_image);
                break;
            case 2:
                cover_image = getResources().getDrawable(R.drawable.writing_game_intro);
                cover.setImageDrawable(cover_image);
                break;
            case 3:
                cover_image = getResources().getDrawable(R.drawable.planetaria_game_intro);
                cover.setImageDrawable(cover_image);
                break;
        }

        SharedPreferences prefs = getSharedPreferences(getResources().getString(R.string.sharedPref_Name),
                Context.MODE_PRIVATE);
        level = prefs.getInt("gamelevel_"+gameID,1);

        // Hides locks up to the stored level and leaves higher ones as the layout defines them;
        // for level 3, locks 2 and 3 go while 4 and 5 stay. Values outside 1 to 5 change nothing.
        switch (level) {
            case 1:
                // At level 1 the first lock appears only for games 2 and 3 when the intent
                // requires a subscription.
                if (subscriptionRequired && !subscribedUser && (gameID == 2 || gameID == 3)) {
                    level1Lock.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                level2Lock.setVisibility(View.GONE);
                break;
            case 3:
                level2Lock.setVisibility(View.GONE);
                level3Lock.setVisibility(View.GONE);
                break;
            case 4:
                level2Lock.setVisibility(View.GONE);
                level3Lock.setVisibility(View.GONE);
                level4Lock.setVisibility(View.GONE);
                break;
            case 5:
                level2Lock.setVisibility(View.GONE);
                level3Lock.setVisibility(View.GONE);
                level4Lock.setVisibility(View.GONE);
                level5Lock.setVisibility(View.GONE);
                break;
        }
    }

    public void buttonClicked(View view) {
        Intent intent = null;
        // Picks the game activity by id before deciding whether the user may enter at all.
        switch (gameID) {
            case 1:
                intent = new Intent(LevelsActivity.this,TranslationGameActivity.class);
                break;
            case 2:
                intent = new Intent(LevelsActivity.this,WritingGameActivity.class);
                break;
            case 3:
                intent = new Intent(LevelsActivity.this,PlanetariaGameActivity.class);
                break;
        }

        // A required subscription the user lacks sends any button to the subscription screen.
        if (subscriptionRequired && !subscribedUser) {
            Intent subscriptionIntent = new Intent(LevelsActivity.this,SubscriptionActivity.class);
            startActivity(subscriptionIntent);
        } else if (!subscribedUser && gameID ==1 && level >=2)  {
            intent = new Intent(LevelsActivity.this,SubscriptionActivity.class);
            startActivity(intent);
        } else {
            switch (view.getId()) {


                case R.id.level1:
                    intent.putExtra("level", 1);
                    startActivity(intent);
                    finish();
                    break;

                case R.id.level2:
                    // A button above the stored level does nothing; with level 3, tapping level 4
                    // or 5 is ignored.
                    if (level>=2) {
                        intent.putExtra("level", 2);
                        startActivity(intent);
                        finish();
                    }
                    break;

                case R.id.level3:
                    if (level>=3) {
                        intent.putExtra("level", 3);
                        startActivity(intent);
                        finish();
                    }
                    break;

                case R.id.level4:
                    if (level>=4) {
                        intent.putExtra("level", 4);
                        startActivity(intent);
                        finish();
                    }
                    break;

                case R.id.level5:
                    if (level>=5) {
                        intent.putExtra("level", 5);
                        startActivity(intent);
                        finish();
                    }
                    break;
            }
        }



    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences prefs = getSharedPreferences(getResources().getString(R.string.sharedPref_Name),
                Context.MODE_PRIVATE);
        // The key combines "guide" and the game id, for example "guide2", so each game keeps its
        // own flag.
        boolean dontShowAgain = prefs.getBoolean("guide"+gameID,false);

        if (!dontShowAgain) {
            // Passing false as the third argument presents the dialog with that flag unset,
            // because this branch runs only while the stored flag is false.
            gamesGuideDialog = new GamesGuideDialog(LevelsActivity.this,gameID,false);
            // Sizing and non-cancelability are applied before show so the dialog opens full width
            // and closes only through its own controls.
            gamesGuideDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
            gamesGuideDialog.setCancelable(false);
            gamesGuideDialog.show();
        }


    }




    /**
     * Unlike onResume, this shows the guide whatever the stored flag is and passes its current
     * value to the dialog.
     */
    public void showGuide(View view) {
        SharedPreferences prefs = getSharedPreferences(getResources().getString(R.string.sharedPref_Name),
                Context.MODE_PRIVATE);
        boolean dontShowAgain = prefs.getBoolean("guide"+gameID,false);

        gamesGuideDialog = new GamesGuideDialog(LevelsActivity.this,gameID,dontShowAgain);
        gamesGuideDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        gamesGuideDialog.setCancelable(false);
        gamesGuideDialog.show();

    }

    /**
     * Looks up the ad view on each call; true requests an ad and shows it, false hides it without
     * a request.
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
        // Refreshed on every start, so a subscription bought elsewhere hides the banner when this
        // screen returns, though lock icons set in onCreate are not redrawn.
        subscribedUser = isUserSubscribed();
        loadBannerAd(!subscribedUser);
    }
}
