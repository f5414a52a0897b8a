/*
 * Checks a first start and Main's navigation under Robolectric. Splash installs the word database
 * and hands over to Main, which shows a word of the day, and each navigation view and menu item
 * reaches its fragment or activity.
 */
package com.talvinix.ng.learnoromo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.talvinix.ng.learnoromo.R;
import com.talvinix.ng.learnoromo.database.DatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void splashInstallsTheWordDatabaseThenMainShowsTheWordOfTheDay() {
        Splash splash = Robolectric.buildActivity(Splash.class).create().get();
        // The database file already exists when create() returns, so Splash installs it before
        // starting Main.
        assertTrue(splash.getDatabasePath(DatabaseHelper.DBNAME).exists());
        assertTrue(splash.isFinishing());

        MainActivity main = next(splash, MainActivity.class);
        String english = ((TextView) main.findViewById(R.id.englishtrans)).getText().toString();
        String oromo = ((TextView) main.findViewById(R.id.binipharse)).getText().toString();
        // The app picks the word, so the test checks only that both texts are filled; the print
        // shows which word came up.
        assertFalse(english.isEmpty() || oromo.isEmpty());
        System.out.println("Word of the day: " + english + " = " + oromo);
    }

    @Test
    public void mainSwitchesFragmentsAndReachesEveryScreen() {
        MainActivity main = startApp();
        main.findViewById(R.id.navFavorites).performClick();
        // idle() lets each fragment change finish; every screen is then recognised by a view only
        // its fragment has.
        idle();
        assertNotNull(main.findViewById(R.id.lvExp_Favourite));
        main.findViewById(R.id.navDiscussion).performClick();
        idle();
        assertNotNull(main.findViewById(R.id.rvForum));
        main.findViewById(R.id.navHome).performClick();
        idle();
        assertNotNull(main.findViewById(R.id.englishtrans));

        shadowOf(main).clickMenuItem(R.id.menu_search);
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        assertEquals(SettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.menu_pairs_game);
        Intent game = shadowOf(main).getNextStartedActivity();
        assertEquals(LevelsActivity.class.getName(), game.getComponent().getClassName());
        // The game opens as gameID 3, marked as needing a subscription; defaults of 0 and false
        // make missing extras fail.
        assertEquals(3, game.getIntExtra("gameID", 0));
        assertTrue(game.getBooleanExtra("subscription_required", false));
    }
}
