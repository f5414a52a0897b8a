/*
 * Shows the right-answer count of a finished game round, stores the best score per game and level
 * in the "quizgame" preferences, and unlocks the next level when that best score reaches the pass
 * mark. Unlocking writes the raised level to the preferences named by R.string.sharedPref_Name and
 * reveals the next-level button. nextLevel reads the level that openNewLevel already raised. It
 * also reads subscribedUser, which onStart refreshes, to choose between the subscription screen
 * and the game activity picked by gameID.
 */
package com.talvinix.ng.learnoromo.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvinix.ng.learnoromo.Dialog.All_LevelsCompleted_Dialog;
import com.talvinix.ng.learnoromo.R;

public class ResultMain extends BaseActivity {


    /**
     * Read from the launching intent; openNewLevel may raise level by one so nextLevel starts the
     * following level.
     */
    String gameName;
    int gameID, level;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.scoreLabel)
    TextView resultLabel;
    @BindView(R.id.highScoreLabel)
    TextView highScoreLabel;
    @BindView(R.id.nextLevel)
    Button nextLevel;


    /**
     * Refreshed in every onStart, so a return from SubscriptionActivity is seen before the
     * next-level button is tapped again.
     */
    private boolean subscribedUser = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout inflates with it.
        setTheme(current_Theme.getTheme_ref());
        setContentView(R.layout.activity_result_main);
        // The @BindView fields stay null until this bind, which must follow setContentView.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Result");

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        gameID = intent.getIntExtra("gameID", 1);
        gameName = intent.getStringExtra("gameName");
        level = intent.getIntExtra("level", 1);

        // The right-answer count is shown against a fixed total of 100.
        int score = intent.getIntExtra("RIGHT_ANS_COUNT", 0);

        SharedPreferences settings = getSharedPreferences("quizgame", MODE_PRIVATE);

        resultLabel.setText(score + "/" + 100);

        SharedPreferences.Editor editor = settings.edit();
        // The key joins gameID and level, e.g. gameID 2 and level 3 give "highScore23".
        int highScore = settings.getInt("highScore" + gameID + level, 0);

        // Only a strictly higher score is saved; an equal or lower score leaves the stored best
        // unchanged.
        if (score > highScore) {
            highScore = score;
            editor.putInt("highScore" + gameID + level, score);
            editor.apply();
        }
        highScoreLabel.setText("High Score: " + highScore);

        // The pass test uses the best score, not this round's score. Example: stored best 80 on
        // game 1 and a new score of 50 still calls openNewLevel. Game 3 needs 100, the others 70.
        if (gameID == 3) {
            if (highScore >= 100) {
                openNewLevel();
            }
        } else if (highScore >= 70)
            openNewLevel();

    }

    private void openNewLevel() {
        // Level 5 is the last one, so a completion dialog replaces unlocking and no progress is
        // written.
        if (level == 5) {
            All_LevelsCompleted_Dialog completed_alert = new All_LevelsCompleted_Dialog(this);
            completed_alert.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            completed_alert.setCancelable(true);
            completed_alert.show();
            return;
        }


        SharedPreferences prefs = getSharedPreferences(getResources().getString(R.string.sharedPref_Name), MODE_PRIVATE);
        int last_level = prefs.getInt("gamelevel_" + gameID, 1);

        // Only the highest unlocked level advances progress. Example: stored 3 and level 2 leave
        // both level and the button unchanged.
        if (last_level == level) {
            level = level + 1;
            nextLevel.setVisibility(View.VISIBLE);
            SharedPreferences.Editor userdata_editor = prefs.edit();
            userdata_editor.putInt("gamelevel_" + gameID, level);
            userdata_editor.apply();
        }
    }

    /**
     * Returns to the level list of the same game and finishes, so Back does not come back to this
     * result.
     */
    public void playAgain(View view) {

        Intent intent = new Intent(this, LevelsActivity.class);
        intent.putExtra("gameID", gameID);
        intent.putExtra("gameName", gameName);
        startActivity(intent);
        finish();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // Closes the screen but still lets super handle the item.
                finish();


                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public void exit(View view) {

        finish();

    }

    /**
     * The button is visible only after openNewLevel raised level. Non-subscribers go to
     * SubscriptionActivity while this screen stays open. gameID 1, 2 and 3 map to the translation,
     * writing and planetaria games, and only the level extra is passed on.
     */
    public void nextLevel(View view) {

        if (!subscribedUser) {
            Intent i = new Intent(this, SubscriptionActivity.class);
            startActivity(i);
            return;
        }

        Intent intent = null;

        switch (gameID) {


            case 1:
                intent = new Intent(this, TranslationGameActivity.class);
                break;
            case 2:
                intent = new Intent(this, WritingGameActivity.class);
                break;
            case 3:
                intent = new Intent(this, PlanetariaGameActivity.class);
                break;
        }

        intent.putExtra("level", level);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        subscribedUser = isUserSubscribed();
    }
}
