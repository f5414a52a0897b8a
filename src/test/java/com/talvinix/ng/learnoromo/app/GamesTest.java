/*
 * Drives the translation game, the spelling bee and the pairs game through Robolectric, from
 * Main's menu to the level screen, the game and the result screen. The play helper clicks a menu
 * item and then a level button, and it follows each started activity with next. Rounds are
 * answered from the game's own state: the sound that was loaded, the words, the card texts.
 * idleFor moves the main looper past the delays the games wait for. Progress is read back from the
 * "userdata" preferences under "gamelevel_<gameID>". By the test pairs, game IDs 1, 2 and 3 are
 * translation, spelling bee and pairs.
 */
package com.talvinix.ng.learnoromo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.talvinix.ng.learnoromo.Dialog.All_LevelsCompleted_Dialog;
import com.talvinix.ng.learnoromo.R;
import com.talvinix.ng.learnoromo.database.DatabaseHelper;
import com.talvinix.ng.learnoromo.model.Word;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GamesTest extends AppTest {

    /**
     * Card ids in board order; the pair search treats even indexes as Oromo cards and odd indexes
     * as English cards, so it steps through each kind by two.
     */
    private static final int[] PAIRS_CARDS = {R.id.first, R.id.second, R.id.third, R.id.fourth, R.id.fifth, R.id.sixth,
            R.id.seventh, R.id.eighth, R.id.nineth, R.id.tenth, R.id.eleven, R.id.twelve};

    @Test
    public void translationGameIsPlayedFromItsLevelsToTheResult() {
        // The translation game's level 1 is played here with no purchase recorded, unlike the
        // other two games.
        TranslationGameActivity game = play(startApp(), R.id.menu_translation_game, R.id.level1, TranslationGameActivity.class);
        for (int round = 1; round <= 10; round++) {
            assertEquals(round + "/10", game.progress.getText().toString());
            // The right answer is found from the sound the game loaded: the raw resource name of
            // the player's source is matched against each word's sound name.
            String sound = game.getResources().getResourceEntryName(shadowOf(game.mp).getSourceResId());
            String right = wordWithSound(game, sound).getEnglish();
            for (int id : new int[]{R.id.ansBtn1, R.id.ansBtn2, R.id.ansBtn3, R.id.ansBtn4}) {
                if (((TextView) game.findViewById(id)).getText().toString().equals(right)) {
                    game.findViewById(id).performClick();
                    break;
                }
            }
            // Waits 4.5 s of looper time so the game moves on to the next round before its counter
            // is checked again.
            idleFor(4500);
        }
        ResultMain result = next(game, ResultMain.class);
        // Ten right answers give "100/100", so each right answer counts 10.
        assertEquals("100/100", result.resultLabel.getText().toString());
        // Passing level 1 raises game 1's stored level from the default 1 to 2.
        assertEquals(2, progress(1));
    }

    @Test
    public void spellingBeeShowsTheSignThenTheAnswerAndGoesOnToTheResult() {
        // The spelling bee is a gated game, so a yearly purchase is recorded before it is opened.
        BillingClient.recordPurchase(YEARLY);
        WritingGameActivity game = play(startApp(), R.id.menu_spelling_bee, R.id.level1, WritingGameActivity.class);
        for (int round = 1; round <= 10; round++) {
            // Round 1 gets a wrong answer and every later round gets the Bini word in upper case,
            // so the check must ignore case; 9 right out of 10 gives the "90/100" checked below.
            game.ansText.setText(round == 1 ? "wrong" : game.biniWord.toUpperCase());
            game.findViewById(R.id.submit).performClick();
            // A dialog shows straight after submit; after 1.1 s of looper time the latest dialog
            // is the answer dialog, showing "bini - english".
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            idleFor(1100);
            Dialog answer = ShadowDialog.getLatestDialog();
            assertEquals(game.biniWord + " - " + game.englishWord, ((TextView) answer.findViewById(R.id.bini_english)).getText());
            answer.findViewById(R.id.goNextBtn).performClick();
            // Lets the next round's posted work run before the next answer is typed.
            idle();
        }
        ResultMain result = next(game, ResultMain.class);
        assertEquals("90/100", result.resultLabel.getText().toString());
        assertEquals(2, progress(2));
    }

    @Test
    public void pairsGameMatchesSixPairsEachRoundToTheResult() {
        BillingClient.recordPurchase(YEARLY);
        PlanetariaGameActivity game = play(startApp(), R.id.menu_pairs_game, R.id.level1, PlanetariaGameActivity.class);
        for (int round = 1; round <= 10; round++) {
            assertEquals(round + "/10", game.progress.getText().toString());
            // Each round has six Oromo cards and six English cards on twelve buttons.
            for (int pair = 0; pair < 6; pair++) {
                Button oromo = null;
                Button english = null;
                // For each visible Oromo card, the inner loop scans the visible English cards
                // until one pairs with it; the english == null test stops both loops at the first
                // match, and cards already matched are skipped by the visibility checks.
                for (int i = 0; i < PAIRS_CARDS.length && english == null; i += 2) {
                    oromo = game.findViewById(PAIRS_CARDS[i]);
                    if (oromo.getVisibility() != View.VISIBLE) {
                        continue;
                    }
                    for (int j = 1; j < PAIRS_CARDS.length && english == null; j += 2) {
                        Button card = game.findViewById(PAIRS_CARDS[j]);
                        if (card.getVisibility() == View.VISIBLE && isPair(game, oromo, card)) {
                            english = card;
                        }
                    }
                }
                // Clicking the Oromo card and then its English card scores one pair.
                oromo.performClick();
                english.performClick();
            }
        }
        ResultMain result = next(game, ResultMain.class);
        // Sixty pairs over ten rounds give "120/100", that is 2 points a pair, which agrees with
        // the "Pts: 2" expected after one pair in a later test.
        assertEquals("120/100", result.resultLabel.getText().toString());
        assertEquals(2, progress(3));
    }

    @Test
    public void aPairsGameThatRunsOutOfTimeReportsItsLevel() {
        BillingClient.recordPurchase(YEARLY);
        // Storing level 2 for game 3 unlocks level 2 of the pairs game.
        prefs().edit().putInt("gamelevel_3", 2).apply();
        PlanetariaGameActivity game = play(startApp(), R.id.menu_pairs_game, R.id.level2, PlanetariaGameActivity.class);
        // Ten rounds of 15 s each, plus a 500 ms margin, let every round run out of time with
        // nothing matched.
        idleFor(10 * 15000 + 500);
        Intent result = shadowOf(game).getNextStartedActivity();
        assertEquals(ResultMain.class.getName(), result.getComponent().getClassName());
        // The result intent carries the level that was played, 2, and not a default.
        assertEquals(2, result.getIntExtra("level", 0));
    }

    @Test
    public void aCardLeftSelectedWhenTimeRunsOutDoesNotSpoilTheNextRound() {
        BillingClient.recordPurchase(YEARLY);
        PlanetariaGameActivity game = play(startApp(), R.id.menu_pairs_game, R.id.level1, PlanetariaGameActivity.class);
        game.findViewById(R.id.first).performClick();
        // Polls in 50 ms steps, at most 400 steps or 20 s, until the round counter leaves "1/10"
        // through the timeout.
        for (int step = 0; step < 400 && game.progress.getText().toString().equals("1/10"); step++) {
            idleFor(50);
        }
        assertEquals("2/10", game.progress.getText().toString());
        Button oromo = game.findViewById(R.id.first);
        // Pairs the first card with its English card in round 2.
        for (int j = 1; j < PAIRS_CARDS.length; j += 2) {
            Button card = game.findViewById(PAIRS_CARDS[j]);
            if (isPair(game, oromo, card)) {
                oromo.performClick();
                card.performClick();
                break;
            }
        }
        // A score of 2 shows that the card left selected in round 1 was cleared and did not turn
        // the first click of round 2 into a mismatch.
        assertEquals("Pts: 2", game.points.getText().toString());
    }

    @Test
    public void aGameLeftMidRoundStopsItsClockAndReleasesItsSound() {
        startApp();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of each media player created while the three games run.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        for (Class<? extends Activity> game : Arrays.asList(TranslationGameActivity.class, WritingGameActivity.class, PlanetariaGameActivity.class)) {
            // Each game is started directly at level 1 with a "level" extra, so neither menus nor
            // purchases are involved.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), game).putExtra("level", 1);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(game, intent).setup();
            // Takes the activity through pause, stop and destroy in the middle of round 1.
            controller.pause().stop().destroy();
            // 21 s of looper time passes a 15 s round timer, so a clock still running would change
            // the counter or start the result screen.
            idleFor(21000);
            assertEquals("1/10", ((TextView) controller.get().findViewById(R.id.progress)).getText().toString());
            assertNull(shadowOf(controller.get()).getNextStartedActivity());
        }
        for (ShadowMediaPlayer player : players) {
            // Each player created by the games must have reached END, that is, been released.
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    @Test
    public void aWrongPairFlashesAndScoresNothing() {
        BillingClient.recordPurchase(YEARLY);
        PlanetariaGameActivity game = play(startApp(), R.id.menu_pairs_game, R.id.level1, PlanetariaGameActivity.class);
        Button oromo = game.findViewById(R.id.first);
        for (int j = 1; j < PAIRS_CARDS.length; j += 2) {
            Button card = game.findViewById(PAIRS_CARDS[j]);
            // Takes the first English card that does not pair with the first Oromo card.
            if (!isPair(game, oromo, card)) {
                oromo.performClick();
                card.performClick();
                assertEquals("Pts: 0", game.points.getText().toString());
                // The wrongly chosen card stays visible, unlike a matched one.
                assertEquals(View.VISIBLE, card.getVisibility());
                return;
            }
        }
    }

    @Test
    public void locksFollowTheSavedProgressAndGatedGamesNeedASubscription() {
        // A stored level of 3 leaves levels 1 to 3 of game 1 unlocked and level 4 locked.
        prefs().edit().putInt("gamelevel_1", 3).apply();
        MainActivity main = startApp();
        LevelsActivity levels = openGame(main, R.id.menu_translation_game);
        assertEquals(View.GONE, levels.level3Lock.getVisibility());
        assertEquals(View.VISIBLE, levels.level4Lock.getVisibility());
        // A free game past its first level, and any level of a gated game, ask for the subscription.
        levels.findViewById(R.id.level1).performClick();
        next(levels, SubscriptionActivity.class);
        levels = openGame(main, R.id.menu_spelling_bee);
        // The spelling bee shows a lock even on its level 1 before any purchase.
        assertEquals(View.VISIBLE, levels.level1Lock.getVisibility());
        levels.findViewById(R.id.level1).performClick();
        next(levels, SubscriptionActivity.class);

        BillingClient.recordPurchase(YEARLY);
        levels = openGame(main, R.id.menu_translation_game);
        levels.findViewById(R.id.level4).performClick();
        // Even with a purchase, the still-locked level 4 starts nothing.
        assertNull(shadowOf(levels).getNextStartedActivity());
        levels.findViewById(R.id.level3).performClick();
        // An unlocked level starts the game with its number in the "level" extra.
        assertEquals(3, shadowOf(levels).getNextStartedActivity().getIntExtra("level", 0));
    }

    @Test
    public void theGuideShowsUntilItsBoxIsTicked() {
        MainActivity main = startApp();
        openGame(main, R.id.menu_pairs_game);
        Dialog guide = ShadowDialog.getLatestDialog();
        // Opening the pairs game first shows its guide dialog with the pairs guide text.
        assertEquals(main.getString(R.string.planetariaGuide), ((TextView) guide.findViewById(R.id.guideTxt)).getText());
        guide.findViewById(R.id.okBtn).performClick();
        assertFalse(guide.isShowing());
        // Closing with OK and without ticking the box lets the guide show again on the next open.
        openGame(main, R.id.menu_pairs_game);
        guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        ((CheckBox) guide.findViewById(R.id.checkbox)).setChecked(true);
        guide.findViewById(R.id.close).performClick();
        idle();
        openGame(main, R.id.menu_pairs_game);
        // Once the box is ticked and the dialog closed, a later open creates no new dialog, so the
        // latest dialog is still the old one.
        assertTrue(guide == ShadowDialog.getLatestDialog());
    }

    @Test
    public void resultUnlocksAtThePassMarkOnlyFromTheHighestLevelAndKeepsTheHighScore() {
        startApp();
        // 70 is enough to pass game 1: the next-level button shows and level 2 is stored.
        ResultMain result = result(1, 1, 70);
        assertEquals(View.VISIBLE, result.nextLevel.getVisibility());
        assertEquals(2, progress(1));
        // Level 1 is no longer the highest unlocked level, so even 100 hides the next-level button
        // and leaves the stored level at 2.
        result = result(1, 1, 100);
        assertEquals(View.GONE, result.nextLevel.getVisibility());
        assertEquals(2, progress(1));
        result = result(1, 1, 40);
        // The high score keeps the best of 70, 100 and 40.
        assertEquals("High Score: 100", result.highScoreLabel.getText().toString());

        // Game 3 needs more than 90: 90 leaves it at level 1 and 100 unlocks level 2.
        result(3, 1, 90);
        assertEquals(1, progress(3));
        result(3, 1, 100);
        assertEquals(2, progress(3));

        // At level 5, game 2's highest here, a pass shows All_LevelsCompleted_Dialog and the
        // stored level stays 5.
        prefs().edit().putInt("gamelevel_2", 5).apply();
        result(2, 5, 80);
        assertTrue(ShadowDialog.getLatestDialog() instanceof All_LevelsCompleted_Dialog);
        assertEquals(5, progress(2));
    }

    @Test
    public void resultButtonsPlayAgainAndGateTheNextLevel() {
        startApp();
        ResultMain result = result(1, 1, 80);
        result.nextLevel.performClick();
        // Without a purchase, the next-level button leads to the subscription screen.
        next(result, SubscriptionActivity.class);

        BillingClient.recordPurchase(YEARLY);
        // With a purchase, the next-level button of game 1 at level 2 starts the translation game
        // at level 3.
        result = result(1, 2, 80);
        result.nextLevel.performClick();
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(TranslationGameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("level", 0));

        // Play again goes back to the level screen and not straight into the game.
        result.findViewById(R.id.playAgain).performClick();
        assertEquals(LevelsActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Starts ResultMain the way a game would, with the score in "RIGHT_ANS_COUNT"; idle lets
     * posted work such as dialogs run before the caller checks anything.
     */
    private static ResultMain result(int gameID, int level, int score) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultMain.class)
                .putExtra("gameID", gameID).putExtra("level", level).putExtra("RIGHT_ANS_COUNT", score);
        ResultMain result = Robolectric.buildActivity(ResultMain.class, intent).setup().get();
        idle();
        return result;
    }

    /** Opens a game from Main's menu and starts it at a level. */
    private static <T extends android.app.Activity> T play(MainActivity main, int menuItem, int levelButton, Class<T> game) {
        LevelsActivity levels = openGame(main, menuItem);
        levels.findViewById(levelButton).performClick();
        return next(levels, game);
    }

    /**
     * Clicks the game's item in Main's options menu and returns the LevelsActivity it starts.
     */
    private static LevelsActivity openGame(MainActivity main, int menuItem) {
        shadowOf(main).clickMenuItem(menuItem);
        return next(main, LevelsActivity.class);
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userdata", Context.MODE_PRIVATE);
    }

    /**
     * The stored highest unlocked level of a game, or 1 when nothing is saved.
     */
    private static int progress(int gameID) {
        return prefs().getInt("gamelevel_" + gameID, 1);
    }

    /**
     * Two cards pair when some word in the game's dataList has the Oromo card's text as its Bini
     * and the English card's text as its English.
     */
    private static boolean isPair(PlanetariaGameActivity game, Button oromo, Button english) {
        for (Word word : game.dataList) {
            if (word.getBini().equals(oromo.getText().toString()) && word.getEnglish().equals(english.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans the full word list, fetched with an empty search, for the word with the given sound
     * name, and fails the test if none has it.
     */
    private static Word wordWithSound(Context context, String sound) {
        for (Word word : new DatabaseHelper(context).getSearchList("")) {
            if (sound.equals(word.getSound())) {
                return word;
            }
        }
        throw new AssertionError("no word with sound " + sound);
    }
}
