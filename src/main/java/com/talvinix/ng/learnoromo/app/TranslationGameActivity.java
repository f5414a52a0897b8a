/*
 * Runs a timed ten-round listening quiz for one level. onCreate loads that level's words from
 * DatabaseHelper and builds a pool of questions, each holding a sound name, the right English word
 * and three nearby English words. showNextQuiz takes a random question out of the pool, plays its
 * sound, shuffles the four answers onto the text views and starts a 15-second CounterClass.
 * checkAnswer marks the answers, stops the timer and, after 3 seconds, starts the slide-out chain
 * in view_animation. When the fourth view is hidden, that chain calls CounterClass.onFinish
 * directly, which either advances quizCount and shows the next question or opens ResultMain after
 * QUIZ_COUNT rounds.
 */
package com.talvinix.ng.learnoromo.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvinix.ng.learnoromo.R;
import com.talvinix.ng.learnoromo.database.DatabaseHelper;
import com.talvinix.ng.learnoromo.model.Word;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class TranslationGameActivity extends AppCompatActivity {

    /**
     * Counts onTick calls over the whole game (one roughly every 10 ms) and is never reset between
     * rounds.
     */
    long timePassed = 0;
    Random r = new Random();
    private String rightAns;
    /**
     * Holds the score in points rather than a count of answers: each right answer adds 10, so ten
     * right answers give 100.
     */
    private int rightAnsCount = 0;
    /**
     * The current round, counted from 1; the round with quizCount equal to QUIZ_COUNT is the last
     * one.
     */
    private int quizCount = 1;
    @BindView(R.id.points)
    TextView points;
    @BindView(R.id.progress)
    TextView progress;
    /**
     * Sets the number of rounds per game. Each round removes one question from quizArray, so the
     * level list must hold at least this many entries.
     */
    private static final int QUIZ_COUNT = 10;
    long sec = 1;

    @BindView(R.id.ansBtn1)
    TextView ansBtn1;
    @BindView(R.id.ansBtn2)
    TextView ansBtn2;
    @BindView(R.id.ansBtn3)
    TextView ansBtn3;
    @BindView(R.id.ansBtn4)
    TextView ansBtn4;

    DatabaseHelper db;
    MediaPlayer mp;
    List<Word> dataList;

    @BindView(R.id.timer)
    TextView timer;
    CounterClass timeCount;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Each entry is a list of [sound resource name, right English word, three other English
     * words]. Entries are removed as they are used.
     */
    ArrayList<List<Object>> quizArray = new ArrayList<>();
    List<Integer> addedQuestions = new ArrayList<>();

    int levelNumber;

    @BindView(R.id.translationProgressBar)
    MaterialProgressBar translationProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the layout is inflated with the chosen
        // theme.
        setTheme(Splash.current_Theme.getTheme_ref());
        setContentView(R.layout.activity_translation_game);
        ButterKnife.bind(this);

        db = new DatabaseHelper(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Translation Game");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // If the caller passes no "level" extra, level 1 is used.
        levelNumber = intent.getIntExtra("level", 1);

        // Any level number other than 2 to 5 falls back to the level-one list.
        switch (levelNumber){
            case 1:
                dataList = db.getLevelOneList(true);
                break;
            case 2:
                dataList = db.getLevelTwoList(true);
                break;
            case 3:
                dataList = db.getLevelThreeList(true);
                break;
            case 4:
                dataList = db.getLevelFourList(true);
                break;
            case 5:
                dataList = db.getLevelFiveList(true);
                break;
            default:
                dataList = db.getLevelOneList(true);
                break;
        }

        points.setText("Pts: " + rightAnsCount);

        // Builds one question per list entry, but each uses a random index, so a word can appear
        // in several questions and another word in none.
        for (int i = 0; i < dataList.size(); i++) {
            int num = r.nextInt(dataList.size());
            List<Object> tmpArray = new ArrayList<>();
            tmpArray.add(dataList.get(num).getSound());
            tmpArray.add(dataList.get(num).getEnglish());
            // The wrong answers are the three words after the chosen one, or the three before it
            // near the end of the list. For example, with 20 words and num 18, 21 is not below 20,
            // so words 17, 16 and 15 are used. With fewer than four words, neither branch fits.
            if (num + 3 < dataList.size()) {
                tmpArray.add(dataList.get(num + 1).getEnglish());
                tmpArray.add(dataList.get(num + 2).getEnglish());
                tmpArray.add(dataList.get(num + 3).getEnglish());
            } else {
                tmpArray.add(dataList.get(num - 1).getEnglish());
                tmpArray.add(dataList.get(num - 2).getEnglish());
                tmpArray.add(dataList.get(num - 3).getEnglish());
            }
            quizArray.add(tmpArray);
        }

        //animation of answer text views

        reset_anim(ansBtn1, 0l);
        // Starts the four entry animations staggered at 0, 200, 400 and 600 ms, so the answers
        // appear one after another.
        reset_anim(ansBtn2, 200l);
        reset_anim(ansBtn3, 400l);
        reset_anim(ansBtn4, 600l);

        // The first round starts here. Every later round is started by CounterClass.onFinish.
        showNextQuiz();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        // The toolbar home button asks for confirmation instead of leaving at once.
        switch (id) {
            //When they clicked back image button
            case android.R.id.home:
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

                // Setting Dialog Title
                alertDialog.setTitle("Alert!");

                // Setting Dialog Message
                alertDialog.setMessage("Are you sure you wish to exit?");

                // Setting Positive "Yes" Button
                alertDialog.setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Releasing the player and cancelling the timer first means no
                                // sound keeps playing and no tick or onFinish runs after the
                                // screen has closed.
                                mp.release();
                                timeCount.cancel();
                                Intent intent = new Intent(TranslationGameActivity.this, LevelsActivity.class);
                                intent.putExtra("gameID", 1);
                                intent.putExtra("gameName", "Translation Game");
                                startActivity(intent);
                                finish();
                            }
                        });

                // Setting Negative "CANCEL" Button
                alertDialog.setNegativeButton("CANCEL",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                alertDialog.show();
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Loads a fresh Animation on each call because the start offset is stored on the Animation
     * object, so each view needs its own instance.
     */
    public void reset_anim(View v, long delay) {
        //animation of answer text views

        final Animation reset_anim = AnimationUtils.loadAnimation(this, R.anim.txtview_reset_anim);
        reset_anim.setStartOffset(delay);
        v.startAnimation(reset_anim);
    }

    /**
     * Shows one round: it picks and removes a question, plays its sound, fills the four answer
     * views and restarts the progress bar and the countdown.
     */
    private void showNextQuiz() {

        progress.setText(quizCount + "/" + QUIZ_COUNT);

        Random r = new Random();
        // nextInt needs a positive bound, so the pool must still hold at least one question at
        // this point.
        int randNum = r.nextInt(quizArray.size());
        List<Object> quiz;

        quiz = quizArray.get(randNum);

        String sound_name = (String) quiz.get(0);
        Resources res = getResources();
        // Looks up the raw audio resource by the name stored in the question.
        int soundId = res.getIdentifier(sound_name, "raw", getPackageName());

        // The previous round's player is stopped and released before a new one is made, so sounds
        // never overlap. mp is null only before the first round.
        if (mp != null) {
            mp.stop();
            mp.release();
        }
        mp = MediaPlayer.create(getApplicationContext(), soundId);
        mp.start();

        // The right answer is read while it is still at index 1. After the sound name is removed,
        // the list holds exactly the four answers, which are then shuffled so the right one lands
        // on a random view.
        rightAns = quiz.get(1).toString();
        quiz.remove(0);
        Collections.shuffle(quiz);

        ansBtn1.setText(quiz.get(0).toString());
        ansBtn2.setText(quiz.get(1).toString());
        ansBtn3.setText(quiz.get(2).toString());
        ansBtn4.setText(quiz.get(3).toString());

        // The used question leaves the pool, so it is not asked again in this game.
        quizArray.remove(randNum);

        translationProgressBar.setProgress(100);

        // Runs for 15000 ms with 10 ms ticks. In onTick, 15000 / 150 gives 100 on the progress
        // bar, falling to 0 as time runs out.
        timeCount = new TranslationGameActivity.CounterClass(15000, 10);
        timeCount.start();
    }


    @Override
    public boolean onNavigateUp() {
        return super.onNavigateUp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // However the game ends, no later round plays a sound or opens the results.
        mp.release();
        // Cancelling stops further ticks and the timer's own onFinish, so the countdown cannot
        // start another round.
        timeCount.cancel();
    }

    /**
     * Plays the current round's clip again on the player that showNextQuiz created.
     */
    public void OnListenClick(View view) {
        mp.start();
    }

    /**
     * The tapped view is cast to Button, so every answer view in the layout must be a Button.
     */
    public void checkAnswer(View view) {
        Button ansBtn = (Button) findViewById(view.getId());
        int i = (10 - (int) timePassed) / 10;
        String btnText = ansBtn.getText().toString();

        // Compares the button's text with the stored right answer. If they differ, the else branch
        // also searches the four views to highlight the right one in green.
        if (btnText.equals(rightAns)) {
            //right answer
            ansBtn.setBackground(getResources().getDrawable(R.drawable.mybtn_right_answer));
            rightAnsCount += 10;
            points.setText("Pts: " + rightAnsCount);
        } else {
            //wrong answer
            ansBtn.setBackground(getResources().getDrawable(R.drawable.mybtn_wrong_answer));
            //get right answer view
            if (ansBtn1.getText().equals(rightAns)) {
                ansBtn1.setBackground(getResources().getDrawable(R.drawable.mybtn_right_answer));
            } else if (ansBtn2.getText().equals(rightAns)) {
                ansBtn2.setBackground(getResources().getDrawable(R.drawable.mybtn_right_answer));
            } else if (ansBtn3.getText().equals(rightAns)) {
                ansBtn3.setBackground(getResources().getDrawable(R.drawable.mybtn_right_answer));
            } else if (ansBtn4.getText().equals(rightAns)) {
                ansBtn4.setBackground(getResources().getDrawable(R.drawable.mybtn_right_answer));
            }
        }

        // Stopping the timer keeps it from starting the next round while the result is shown.
        // Disabling all four views stops a second tap from scoring again.
        timeCount.cancel();
        ansBtn1.setClickable(false);
        ansBtn2.setClickable(false);
        ansBtn3.setClickable(false);
        ansBtn4.setClickable(false);

        //call next question
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                view_animation(1);
            }
        };
        // Waits 3 seconds so the player can see the colours, then starts the slide-out chain with
        // the first view.
        mainHandler.postDelayed(myRunnable, 3 * 1000);
    }

    /**
     * Animates view y (1 to 4; any other value does nothing). When its left slide ends, it starts
     * view y+1 and plays this view's right slide, then hides it. The chain therefore runs through
     * all four views in order from a single call with 1.
     */
    public void view_animation(final int y) {
        View v;
        switch (y) {
            case 1:
                v = ansBtn1;
                break;
            case 2:
                v = ansBtn2;
                break;
            case 3:
                v = ansBtn3;
                break;
            case 4:
                v = ansBtn4;
                break;
            default:
                return;
        }

        final Animation left_anim = AnimationUtils.loadAnimation(this, R.anim.txtview_left_anim);
        v.startAnimation(left_anim);
        final View finalV = v;
        left_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //start next view animation
                switch (y) {
                    case 1:
                        view_animation(2);
                        break;
                    case 2:
                        view_animation(3);
                        break;
                    case 3:
                        view_animation(4);
                        break;
                    default:
                        break;
                }
                final Animation right_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.txtview_right_anim);
                finalV.startAnimation(right_anim);
                right_anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        finalV.setVisibility(View.INVISIBLE);
                        // Only the end of the fourth view starts the next step, so onFinish runs
                        // once per answered round.
                        if (y == 4) {
                            // In the last round the views stay hidden, because the results screen
                            // follows.
                            if (quizCount != QUIZ_COUNT) {
                                resetBtn(ansBtn1);
                                resetBtn(ansBtn2);
                                resetBtn(ansBtn3);
                                resetBtn(ansBtn4);
                            }
                            //last button gone: move on to the next question or the results
                            timeCount.onFinish();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Undoes what checkAnswer and view_animation changed: the default background, visibility and
     * clickability.
     */
    public void resetBtn(View v) {
        v.setBackground(getResources().getDrawable(R.drawable.mybutton));
        v.setVisibility(View.VISIBLE);
        v.setClickable(true);
    }

    /**
     * Counts down one round. onFinish is reached either when the time runs out with no answer (no
     * points) or by a direct call from the end of view_animation.
     */
    public class CounterClass extends CountDownTimer {
        public CounterClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            timePassed++;
            // Shows whole seconds left in the form "00:SS". toSeconds truncates, so 14999 ms shows
            // "00:14".
            String hms = String.format("00:%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished));
            timer.setText(hms);

            // The cast applies before the division: 7500 ms gives 7500 / 150 = 50, half the bar.
            int progress = (int) millisUntilFinished/ 150;

            // The animated setProgress overload is used only on API 24 (N) and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                translationProgressBar.setProgress(progress,true);
            } else {
                translationProgressBar.setProgress(progress);
            }
        }

        @Override
        public void onFinish() {
            // After the last round, opens ResultMain with the points, game id, game name and
            // level, then releases the player and ends this screen.
            if (quizCount == QUIZ_COUNT) {
                Intent intent = new Intent(TranslationGameActivity.this, ResultMain.class);
                intent.putExtra("RIGHT_ANS_COUNT", rightAnsCount);
                intent.putExtra("gameID", 1);
                intent.putExtra("gameName", "Translation Game");
                intent.putExtra("level",levelNumber);
                startActivity(intent);
                mp.release();
                timeCount.cancel();
                finish();
            } else {
                // Otherwise moves on to the next round number and shows its question.
                quizCount++;
                showNextQuiz();
            }
        }

        public long getTimePassed() {
            return timePassed;
        }
    }

    @Override
    protected void onPause() {
        // Finishing on pause means that leaving this screen ends the game instead of allowing it
        // to be resumed.
        finish();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The system back button gets the same confirm dialog as the toolbar home button.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        // Setting Dialog Title
        alertDialog.setTitle("Alert!");

        // Setting Dialog Message
        alertDialog.setMessage("Are you sure you wish to exit?");

        // Setting Positive "Yes" Button
        alertDialog.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mp.release();
                        timeCount.cancel();
                        Intent intent = new Intent(TranslationGameActivity.this, LevelsActivity.class);
                        intent.putExtra("gameID", 1);
                        intent.putExtra("gameName", "Translation Game");
                        startActivity(intent);
                        finish();
                    }
                });

        // Setting Negative "CANCEL" Button
        alertDialog.setNegativeButton("CANCEL",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        alertDialog.show();
    }
}
