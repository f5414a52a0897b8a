/*
 * A listening spelling quiz: onCreate loads the chosen level's words that have sounds from
 * DatabaseHelper and builds a pool of entries holding a sound name, a Bini word and an English
 * word, then starts the first round. Each round, showNextQuiz draws and removes a random pool
 * entry, plays its raw sound, stores the expected answer and starts a 20-second CounterClass.
 * OnSubmit checks the typed text, shows a right/wrong dialog and, one second later, the answer
 * dialog. goNext dismisses both and calls the timer's onFinish, which is where quizCount advances,
 * either to the next round or to ResultMain after QUIZ_COUNT rounds.
 */
package com.talvinix.ng.learnoromo.app;

import android.app.AlertDialog;
import android.content.Context;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvinix.ng.learnoromo.Dialog.AnswerDialog;
import com.talvinix.ng.learnoromo.Dialog.AnswerSignDialog;
import com.talvinix.ng.learnoromo.R;
import com.talvinix.ng.learnoromo.database.DatabaseHelper;
import com.talvinix.ng.learnoromo.model.Word;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class WritingGameActivity extends AppCompatActivity {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.timer) TextView timer;
    @BindView(R.id.write) EditText ansText;
    @BindView(R.id.progress) TextView progress;
    @BindView(R.id.points) TextView points;
    @BindView(R.id.writinGameProgressBar) MaterialProgressBar writinGameProgressBar;
    /**
     * Timer for the current round; showNextQuiz replaces it each round, and submit, exit and
     * onDestroy cancel it.
     */
    CounterClass timeCount;
    /**
     * Player for the current word; showNextQuiz stops and releases the previous one before
     * creating the next, so only one is held at a time.
     */
    MediaPlayer mp;
    Random r = new Random();
    List<Word> dataList;
    DatabaseHelper db;
    /**
     * Lower-cased Bini answer, compared against the lower-cased input in OnSubmit.
     */
    private String rightAns ;
    AnswerDialog answerDialog;
    AnswerSignDialog answerSignDialog;
    /**
     * Score in points, raised by 10 for each correct submission and shown as "Pts: n".
     */
    private int rightAnsCount  = 0;
    private static final int QUIZ_COUNT = 10;
    /**
     * 1-based number of the round on screen; onFinish compares it with QUIZ_COUNT.
     */
    private int quizCount = 1;
    int hintCount, livesCount;
    String biniWord;
    String englishWord;
    int levelNumber;
    /**
     * timePassed counts onTick calls and is not reset between rounds here.
     */
    long sec = 1, timePassed = 0;
    /**
     * Round pool; each entry is [sound name, Bini word, English word] in that order, as read back
     * in showNextQuiz.
     */
    ArrayList<List<Object>> quizArray = new ArrayList<List<Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the layout inflates with it.
        setTheme(Splash.current_Theme.getTheme_ref());
        setContentView(R.layout.activity_writing_game);
        ButterKnife.bind(this);

        db = new DatabaseHelper(this);

        hintCount = 3;
        livesCount = 3;

        // Showing Toolbar and setting it as the actionbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Spelling Bee");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //for back button

        // A missing "level" extra means level 1, and any value outside 1-5 also falls back to
        // level one.
        levelNumber = getIntent().getIntExtra("level", 1);
        switch(levelNumber){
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

        points.setText("Pts: "+ rightAnsCount);

        // Draws dataList.size() random indices with replacement, so the pool matches the list's
        // size but may repeat some words and omit others; a list of 4 could give [w2, w0, w2, w3].
        for (int i =0 ; i<dataList.size(); i++){
            int num = r.nextInt(dataList.size());
            List<Object> tmpArray = new ArrayList<Object>();

            tmpArray.add(dataList.get(num).getSound());
            tmpArray.add(dataList.get(num).getBini());
            tmpArray.add(dataList.get(num).getEnglish());

            quizArray.add(tmpArray);
        }

        showNextQuiz();
    }

    /**
     * The toolbar home button asks for confirmation; YES releases the player, cancels the timer
     * and returns to LevelsActivity for game 2 before finishing.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle("Alert!");
                alertDialog.setMessage("Are you sure you wish to exit?");
                alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mp.release();
                        timeCount.cancel();
                        Intent intent = new Intent(WritingGameActivity.this, LevelsActivity.class);

                        intent.putExtra("gameID",2);
                        intent.putExtra("gameName","Spelling Bee");
                        startActivity(intent);
                        finish();
                    }
                });
                alertDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                alertDialog.show();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showNextQuiz(){
        // Shows the round number against the total, e.g. "3/10".
        progress.setText(quizCount + "/" + QUIZ_COUNT);
        ansText.setText("");

        Random r = new Random();
        int randNum = r.nextInt(quizArray.size());
        List<Object> quiz = quizArray.get(randNum);

        //Find the raw resource ID of the sound file
        String sound_name = (String)quiz.get(0);
        Resources res = getResources();
        // Maps the stored sound name to a raw resource ID in this package by name.
        int soundId = res.getIdentifier(sound_name, "raw", getPackageName());

        //Initialize media player and set its sound to the current question
        if(mp != null) {
            mp.stop();
            mp.release();
        }
        mp = MediaPlayer.create(getApplicationContext(), soundId);
        mp.start();

        // The stored Bini word is kept twice: lower-cased for matching and as-is for the answer
        // dialog.
        rightAns = quiz.get(1).toString().toLowerCase();
        englishWord = quiz.get(2).toString();
        biniWord = quiz.get(1).toString();
        // Removing the drawn entry stops it being picked again, though a duplicate entry can still
        // repeat the word.
        quizArray.remove(randNum);

        // 20000 ms round with a tick every 10 ms, driving the clock text and progress bar.
        timeCount = new CounterClass(20000, 10);
        timeCount.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // However the game ends, no later round plays a sound or opens the results.
        mp.release();
        timeCount.cancel();
    }

    /**
     * Replays the current word's sound.
     */
    public void OnListenClick(View view){
        mp.start();
    }

    public void OnSubmit(View view){
        int i = (10-((int)timePassed))/10;
        // Both sides are lower-cased, so "Nagaa" and "nagaa" are treated as the same answer.
        String suppliedText = ansText.getText().toString().toLowerCase();
        if(suppliedText.equals(rightAns)){
            rightAnsCount += 10;
            points.setText("Pts: "+ rightAnsCount);

            // The boolean chooses the right-answer or wrong-answer sign.
            answerSignDialog = new AnswerSignDialog(this, true);
            answerSignDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
            // The sign and answer dialogs are not cancelable, so the player leaves them through
            // goNext.
            answerSignDialog.setCancelable(false);
            answerSignDialog.show();
        }else{
            answerSignDialog = new AnswerSignDialog(this, false);
            answerSignDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
            answerSignDialog.setCancelable(false);
            answerSignDialog.show();
        }

        Handler mainHandler = new Handler(Looper.getMainLooper());

        // Posted to the main looper so the answer dialog opens 1000 ms after the sign dialog.
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                answerDialog = new AnswerDialog(WritingGameActivity.this, biniWord+" - "+ englishWord);
                answerDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
                answerDialog.setCancelable(false);
                answerDialog.show();
            }
        };

        mainHandler.postDelayed(myRunnable, 1000);

            // Cancelling stops the timer from finishing the round on its own while the dialogs are
            // up; the round then ends through goNext.
            timeCount.cancel();
    }

    /**
     * A cancelled CountDownTimer does not call onFinish, so it is called directly here to move to
     * the next round or to the results.
     */
    public void goNext(View view){
        answerDialog.dismiss();
        answerSignDialog.dismiss();
        timeCount.onFinish();
    }

    @Override
    protected void onPause() {
        // Leaving the foreground ends the game instead of resuming it later.
        finish();
        super.onPause();
    }

    /**
     * Hides the soft keyboard for the focused view; with no focused view nothing happens.
     */
    public void closeSoftKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Back asks for the same confirmation as the toolbar home button.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Alert!");
        alertDialog.setMessage("Are you sure you wish to exit?");
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mp.release();
                timeCount.cancel();
                Intent intent = new Intent(WritingGameActivity.this, LevelsActivity.class);

                intent.putExtra("gameID",2);
                intent.putExtra("gameName","Spelling Bee");
                startActivity(intent);
                finish();
            }
        });
        alertDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }

    public class CounterClass extends CountDownTimer {

        public CounterClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            timePassed++;

            // toSeconds truncates, so 15990 ms remaining shows "00:15".
            String hms =  String.format("00:%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished));
            timer.setText(hms);
            // Remaining time scaled to 0-100 for the round: 20000 ms gives 100 and 10000 ms gives
            // 50.
            int progressint = (int)millisUntilFinished/200;
            // The animated setProgress overload exists only from API 24 (N), so older versions use
            // the plain call.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                writinGameProgressBar.setProgress(progressint, true);
            } else {
                writinGameProgressBar.setProgress(progressint);
            }

        }

        @Override
        public void onFinish() {

            // After the last round the score and level go to ResultMain; otherwise the round
            // counter advances and the keyboard is hidden before the next word plays.
            if(quizCount == QUIZ_COUNT){
                Intent intent = new Intent(WritingGameActivity.this,ResultMain.class);
                intent.putExtra("RIGHT_ANS_COUNT",rightAnsCount);
                intent.putExtra("gameID",2);
                intent.putExtra("gameName","Writing Game");
                intent.putExtra("level", levelNumber);
                startActivity(intent);
            }else {
                quizCount++;
                closeSoftKeyboard();
                showNextQuiz();
            }

        }

        /**
         * Reads the activity's shared tick counter, which counts ticks across all rounds.
         */
        public long getTimePassed(){
            return timePassed;
        }

    }
}
