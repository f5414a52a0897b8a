/*
 * Runs a timed pairs game in which each round fills six buttons with Bini words and six with
 * English words drawn from one level's word list, and the player taps one card from each column to
 * match them. onCreate loads the list for the level passed in the Intent and starts round 1
 * through showNextQuiz, which also starts a fresh 15-second CounterClass. onClick keeps the
 * pending pick in matchCase, selectedCard and type, then scores and hides correct pairs. After six
 * matched pairs it starts the next round through reset and showNextQuiz, or after round QUIZ_COUNT
 * it opens ResultMain with the score. A timer expiry advances rounds the same way, so timeCount
 * has to be cancelled whenever the activity leaves or a round ends early.
 */
package com.talvinix.ng.learnoromo.app;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.DragEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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

public class PlanetariaGameActivity extends AppCompatActivity implements View.OnClickListener {
    Random r = new Random();
    /**
     * Number of rounds. quizCount runs from 1 up to this value, and the round where the two are
     * equal is the last one.
     */
    private static final int QUIZ_COUNT = 10;
    /**
     * Score shown as "Pts: n". Each correct pair adds 2, so a round cleared in full adds 12.
     */
    private int rightAnsCount = 0;
    /**
     * 1-based number of the round on screen, shown as quizCount/QUIZ_COUNT.
     */
    private int quizCount = 1;
    DatabaseHelper db;
    /**
     * Words for the chosen level. showNextQuiz draws the cards from it, and the answer check scans
     * it for an entry with both the Bini and the English text.
     */
    List<Word> dataList;
    int levelNumber;

    long sec = 1;
    /**
     * Counts onTick calls across all rounds and is never reset between rounds.
     */
    long timePassed =0;
    /**
     * Countdown for the current round. showNextQuiz replaces it each round, and each exit path
     * cancels it so that its onFinish cannot later advance a round or open the results.
     */
    CounterClass timeCount;

    /**
     * Pairs matched in the current round; reaching six ends the round, matching the six pairs a
     * round shows.
     */
    int mycounter = 0;
    /**
     * True while one card is picked and waiting for its partner; selectedCard holds that card and
     * type holds its column.
     */
    boolean matchCase = false;
    View selectedCard = null;
    int type = 0; // 1 for eng 2 for bini

    /**
     * The fields below are assigned directly by PlanetariaGameActivity_ViewBinding, so they cannot
     * be private.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * first, third, fifth, seventh, nineth and eleven form the Bini column; the other six buttons
     * form the English column.
     */
    @BindView(R.id.first)
    Button first;

    @BindView(R.id.second)
    Button second;

    @BindView(R.id.third)
    Button third;

    @BindView(R.id.fourth)
    Button fourth;

    @BindView(R.id.fifth)
    Button fifth;

    @BindView(R.id.sixth)
    Button sixth;

    @BindView(R.id.seventh)
    Button seventh;


    @BindView(R.id.eighth)
    Button eighth;

    @BindView(R.id.nineth)
    Button nineth;

    @BindView(R.id.tenth)
    Button tenth;

    @BindView(R.id.eleven)
    Button eleven;

    @BindView(R.id.twelve)
    Button twelve;

    /**
     * progress shows the round as "3/10", timer shows the seconds left as "00:ss", and points
     * shows the running score.
     */
    @BindView(R.id.progress)
    TextView progress;

    @BindView(R.id.timer)
    TextView timer;

    @BindView(R.id.points)
    TextView points;

    /**
     * Driven from 100 down to 0 over each round by onTick.
     */
    @BindView(R.id.planetariaGameProgressBar)
    MaterialProgressBar planetariaGameProgressBar;

    @BindView(R.id.planetariaLinearLayout)
    LinearLayout planetariaLinearLayout;

    private String rightAns1;
    private String rightAns2;
    private String rightAns3;
    private String rightAns4;

    /**
     * Set while a wrong pair is shown. dispatchTouchEvent then swallows every touch until the
     * delayed restore clears the flag two seconds later.
     */
    private boolean stopUserInteractions = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated views pick it up.
        this.setTheme(Splash.current_Theme.getTheme_ref());
        setContentView(R.layout.activity_planetaria_game);
        // Has to follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);

        db = new DatabaseHelper(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Pairs Game");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // All twelve cards share onClick, which tells them apart by comparing view identity.
        first.setOnClickListener(this);
        second.setOnClickListener(this);
        third.setOnClickListener(this);
        fourth.setOnClickListener(this);
        fifth.setOnClickListener(this);
        sixth.setOnClickListener(this);
        seventh.setOnClickListener(this);
        eighth.setOnClickListener(this);
        nineth.setOnClickListener(this);
        tenth.setOnClickListener(this);
        eleven.setOnClickListener(this);
        twelve.setOnClickListener(this);

        // A missing extra means level 1, and values outside 1 to 5 also fall back to the level-one
        // list.
        levelNumber = getIntent().getIntExtra("level", 1);

        switch (levelNumber) {
            case 1:
                dataList = db.getLevelOneList(false);
                break;
            case 2:
                dataList = db.getLevelTwoList(false);
                break;
            case 3:
                dataList = db.getLevelThreeList(false);
                break;
            case 4:
                dataList = db.getLevelFourList(false);
                break;
            case  5:
                dataList = db.getLevelFiveList(false);
                break;
            default:
                dataList =db.getLevelOneList(false);
                break;
        }

        points.setText("Pts: "+rightAnsCount);

        // Starts round 1 and its timer. dataList must not be empty here, because Random.nextInt
        // rejects a bound of zero.
        showNextQuiz();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            //This is the Back Arrow
            case android.R.id.home:
                // Leaving needs confirmation. YES cancels the round timer first so that it cannot
                // fire onFinish after the user has gone.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

                alertDialog.setTitle("Alert!");
                alertDialog.setMessage("Are you sure you wish to exit?");

                alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        timeCount.cancel();
                        Intent intent = new Intent(PlanetariaGameActivity.this, LevelsActivity.class);
                        intent.putExtra("gameID", 3);
                        intent.putExtra("gameName", "Pairs Game");
                        startActivity(intent);
                        finish();
                    }
                });

                alertDialog.setNegativeButton("CANCEL",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                alertDialog.show();
                break;
        }
        // Returns the default handling for every item, including after the dialog has been shown.
        return super.onOptionsItemSelected(item);
    }


    private void showNextQuiz() {
        // Shows the 1-based round, for example 4/10.
        progress.setText(quizCount+"/"+QUIZ_COUNT);

        Random r = new Random();
        // Six random indexes into dataList, one per pair on screen.
        List<Integer> randomNumbers = new ArrayList<Integer>();
        randomNumbers.add(r.nextInt(dataList.size()));
        randomNumbers.add(r.nextInt(dataList.size()));
        randomNumbers.add(r.nextInt(dataList.size()));
        randomNumbers.add(r.nextInt(dataList.size()));
        randomNumbers.add(r.nextInt(dataList.size()));
        randomNumbers.add(r.nextInt(dataList.size()));


        // The first shuffle places the Bini words on the odd-named buttons. The second shuffle,
        // read in the permuted order 1,0,3,2,4,5, places the English words, so the two columns are
        // ordered independently.
        Collections.shuffle(randomNumbers);

        first.setText(dataList.get(randomNumbers.get(0)).getBini());
        third.setText(dataList.get(randomNumbers.get(1)).getBini());
        fifth.setText(dataList.get(randomNumbers.get(2)).getBini());
        seventh.setText(dataList.get(randomNumbers.get(3)).getBini());
        nineth.setText(dataList.get(randomNumbers.get(4)).getBini());
        eleven.setText(dataList.get(randomNumbers.get(5)).getBini());

        Collections.shuffle(randomNumbers);

        second.setText(dataList.get(randomNumbers.get(1)).getEnglish());
        fourth.setText(dataList.get(randomNumbers.get(0)).getEnglish());
        sixth.setText(dataList.get(randomNumbers.get(3)).getEnglish());
        eighth.setText(dataList.get(randomNumbers.get(2)).getEnglish());
        tenth.setText(dataList.get(randomNumbers.get(4)).getEnglish());
        twelve.setText(dataList.get(randomNumbers.get(5)).getEnglish());

        // 15 000 ms with a 10 ms tick. The previous timer must already be cancelled or finished,
        // because this overwrites the only reference to it.
        timeCount = new CounterClass((15 * 1000), 10);
        timeCount.start();
    }

    @Override
    public void onClick(View view) {

        // Second tap of a pair; the first tap took the else branch at the bottom and stored the
        // card.
        if (matchCase) {

            // Column of the tapped card, using the same coding as type.
            int secondType = (view == first || view == third || view == fifth
                    || view == seventh || view == nineth || view == eleven) ? 2 : 1;

            // Tapping the selected card again deselects it and restores its plain background.
            if (view == selectedCard) {
                view.setBackground(getResources().getDrawable(R.drawable.circle));
                matchCase = false;
                selectedCard = null;
                return;
            }

            if (type == secondType) {
            }
            else  {
                String englishWord;
                String biniWord;

                if (type == 1) { // selected card is eng and second is bini
                    englishWord = ((Button) selectedCard).getText().toString();
                    biniWord = ((Button) view).getText().toString();
                }else { // selected card is bini and second is eng
                    englishWord = ((Button) view).getText().toString();
                    biniWord = ((Button) selectedCard).getText().toString();
                }

                boolean correctAns = false;

                // A pair counts as correct when any single dataList entry holds both texts, not
                // only the entry the card was drawn from.
                for(int i=0;i<dataList.size();i++){
                    if (biniWord.equals(dataList.get(i).getBini()) && englishWord.equals(dataList.get(i).getEnglish())){
                        correctAns = true;
                        break;
                    }
                }


                if (correctAns){
                    // Two points per pair. Both cards are hidden so they cannot be picked again,
                    // and mycounter counts the pair toward the six that end the round.
                    rightAnsCount = rightAnsCount+2;
                    points.setText("Pts: "+rightAnsCount);
                    selectedCard.setBackground(getResources().getDrawable(R.drawable.correct_circle));
                    view.setBackground(getResources().getDrawable(R.drawable.correct_circle));
                    selectedCard.setVisibility(View.INVISIBLE);
                    view.setVisibility(View.INVISIBLE);
                    mycounter ++;
                }else {
                    // Blocks input while the two cards are shown in the wrong colour.
                    stopUserInteractions = true;
                    selectedCard.setBackground(getResources().getDrawable(R.drawable.wrong_circle));
                    view.setBackground(getResources().getDrawable(R.drawable.wrong_circle));
                    // selectedCard is cleared just below, so the delayed runnable needs its own
                    // reference to restore the first card.
                    final View selectedView = selectedCard;
                    // Posting to the main looper runs the restore on the UI thread after 2 s.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            selectedView.setBackground(getResources().getDrawable(R.drawable.circle));
                            view.setBackground(getResources().getDrawable(R.drawable.circle));
                            stopUserInteractions = false;
                        }
                    };
                    mainHandler.postDelayed(myRunnable, 2 * 1000);
                }

                // Both correct and wrong pairs end the current selection.
                selectedCard = null;
                type = 0;
                matchCase = false;

                if (mycounter >= 6){
                    if (quizCount == QUIZ_COUNT) {
                        // Last round: hand the score and level to ResultMain, and cancel the timer
                        // so that onFinish cannot also open the results.
                        Intent intent = new Intent(getApplicationContext(), ResultMain.class);
                        intent.putExtra("RIGHT_ANS_COUNT", rightAnsCount);
                        intent.putExtra("gameID", 3);
                        intent.putExtra("gameName", "Planetaria Game");
                        intent.putExtra("level", levelNumber);
                        startActivity(intent);
                        timeCount.cancel();
                        finish();
                    } else {
                        // The timer is cancelled first because showNextQuiz replaces timeCount
                        // with a new timer.
                        quizCount++;
                        timeCount.cancel();
                        setVisible(true);
                        reset();
                        showNextQuiz();
                    }
                    // Reset on either path so that the next round counts from zero.
                    mycounter = 0;
                }

            }
        }else {
            // First tap: mark the card, then remember it and its column.
            view.setBackground(getResources().getDrawable(R.drawable.selected_card));
            matchCase = true;
            selectedCard = view;

            // Odd-named buttons carry Bini text and get 2; even-named buttons carry English text
            // and get 1.
            type = (view == first || view == third || view == fifth
                    || view == seventh || view == nineth || view == eleven) ? 2 : 1;
        }

    }

    /**
     * Makes all twelve cards visible again and restores the plain circle background, undoing the
     * previous round's hides and colours. The text is left alone because showNextQuiz sets it.
     */
    private void reset(){
        first.setVisibility(View.VISIBLE);
        second.setVisibility(View.VISIBLE);
        third.setVisibility(View.VISIBLE);
        fourth.setVisibility(View.VISIBLE);
        fifth.setVisibility(View.VISIBLE);
        sixth.setVisibility(View.VISIBLE);
        seventh.setVisibility(View.VISIBLE);
        eighth.setVisibility(View.VISIBLE);
        nineth.setVisibility(View.VISIBLE);
        tenth.setVisibility(View.VISIBLE);
        eleven.setVisibility(View.VISIBLE);
        twelve.setVisibility(View.VISIBLE);

        first.setBackground(getResources().getDrawable(R.drawable.circle));
        second.setBackground(getResources().getDrawable(R.drawable.circle));
        third.setBackground(getResources().getDrawable(R.drawable.circle));
        fourth.setBackground(getResources().getDrawable(R.drawable.circle));
        fifth.setBackground(getResources().getDrawable(R.drawable.circle));
        sixth.setBackground(getResources().getDrawable(R.drawable.circle));
        seventh.setBackground(getResources().getDrawable(R.drawable.circle));
        eighth.setBackground(getResources().getDrawable(R.drawable.circle));
        nineth.setBackground(getResources().getDrawable(R.drawable.circle));
        tenth.setBackground(getResources().getDrawable(R.drawable.circle));
        eleven.setBackground(getResources().getDrawable(R.drawable.circle));
        twelve.setBackground(getResources().getDrawable(R.drawable.circle));
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true consumes the event, so neither the cards nor the toolbar react while a
        // wrong pair is displayed.
        if (stopUserInteractions) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // No later round starts, and the results do not open, once the game is gone.
        timeCount.cancel();
    }

    @Override
    public void onBackPressed() {
        // Same confirmation as the toolbar's up arrow. The back key leaves only through YES, which
        // cancels the timer before opening LevelsActivity.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle("Alert!");
        alertDialog.setMessage("Are you sure you wish to exit?");

        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                timeCount.cancel();
                Intent intent = new Intent(PlanetariaGameActivity.this, LevelsActivity.class);
                intent.putExtra("gameID", 3);
                intent.putExtra("gameName", "Pairs Game");
                startActivity(intent);
                finish();
            }
        });

        alertDialog.setNegativeButton("CANCEL",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.show();
    }

    /**
     * Scores a drop of a dragged card onto a target card. The dragged card is hidden, the target
     * is coloured by the same dataList check that onClick uses, and each drop, right or wrong,
     * counts toward the end of the round.
     */
    private class ChoiceDragListener implements View.OnDragListener {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            switch(event.getAction()) {
                case DragEvent.ACTION_DROP:
                    // The local state is the view that ChoiceTouchListener passed to startDrag.
                    View tv = (View)event.getLocalState();

                    tv.setVisibility(View.INVISIBLE);

                    String biniWord, englishWord;

                    Button biniletter = (Button) tv;
                    Button englishLetter = (Button) v;

                    englishLetter.getTag();

                    biniWord = biniletter.getText().toString();
                    englishWord = englishLetter.getText().toString();

                    boolean correctAns = false;

                    for (int i=0;i<dataList.size();i++){
                        if (biniWord.equals(dataList.get(i).getBini()) && englishWord.equals(dataList.get(i).getEnglish())){
                            correctAns = true;
                            break;
                        }
                    }
                    if (correctAns){
                        rightAnsCount = rightAnsCount+2;
                        points.setText("Pts: "+rightAnsCount);
                        englishLetter.setBackground(getResources().getDrawable(R.drawable.correct_circle));
                    }else {
                        englishLetter.setBackground(getResources().getDrawable(R.drawable.wrong_circle));
                    }

                    mycounter ++;

                    if (mycounter >= 4){
                        if (quizCount == QUIZ_COUNT) {
                            Intent intent = new Intent(getApplicationContext(), ResultMain.class);
                            intent.putExtra("RIGHT_ANS_COUNT", rightAnsCount);
                            intent.putExtra("gameID", 3);
                            intent.putExtra("gameName", "Planetaria Game");
                            intent.putExtra("level", levelNumber);
                            startActivity(intent);
                            timeCount.cancel();
                            finish();
                        } else {
                            quizCount++;
                            timeCount.cancel();
                            setVisible(true);
                            reset();
                            showNextQuiz();
                        }
                        mycounter = 0;
                    }
                    break;
            }
            return true;
        }
    }



    /**
     * On touch-down, starts a drag of a button that has a background, passing the button itself as
     * local state together with empty clip data. It returns false for every other event, leaving
     * those events unhandled.
     */
    private final class ChoiceTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && ((Button)view).getBackground()!=null) {

                ClipData data = ClipData.newPlainText("", "");

                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                view.startDrag(data, shadowBuilder, view, 0);

                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Round countdown. onTick updates the clock and the progress bar, and onFinish treats a
     * timeout like a finished round, so unmatched pairs simply score nothing.
     */
    public class CounterClass extends CountDownTimer {

        public CounterClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (quizCount == QUIZ_COUNT) {
                Intent intent = new Intent(PlanetariaGameActivity.this, ResultMain.class);
                intent.putExtra("RIGHT_ANS_COUNT",rightAnsCount);
                intent.putExtra("gameID", 3);
                intent.putExtra("gameName","Planetaria Game");
                intent.putExtra("level", levelNumber);
                startActivity(intent);
                timeCount.cancel();
                finish();
            } else {
                // Unlike the onClick path, no cancel is needed here because this timer has already
                // finished.
                quizCount++;
                setVisible(true);
                reset();
                // a new round starts with no pairs matched and no card selected
                mycounter = 0;
                selectedCard = null;
                type = 0;
                matchCase = false;
                showNextQuiz();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            timePassed++;
            // Shows whole seconds left, truncated; for example, 14 990 ms shows 00:14.
            String hms = String.format("00:%02d",
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished));
            timer.setText(hms);
            // 15 000 ms / 150 gives 100 at the start, falling to 0; with 7 500 ms left it reads
            // 50.
            int progress = (int) millisUntilFinished / 150;
            // The animated setProgress overload exists only from API 24 (N).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                planetariaGameProgressBar.setProgress(progress, true);
            } else {
                planetariaGameProgressBar.setProgress(progress);
            }
        }

        /**
         * Returns the number of ticks counted across the whole game, not milliseconds.
         */
        public long getTimePassed() {
            return timePassed;
        }
    }
}
