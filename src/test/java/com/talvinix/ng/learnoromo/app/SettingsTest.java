/*
 * Runs settings and the features it controls under Robolectric: themes, night mode,
 * subscriber-only font sizes, the daily word alarm and its notification, purchases, ads, offline
 * and network handling, credits and account links. Each test starts from Splash, opens settings
 * the way Main's menu does and acts on a widget. It then checks stored preferences, the static
 * theme and billing fields on BaseActivity, or the activity started next. The stub BillingClient
 * decides subscriptions: recordPurchase makes queryPurchases report one, and any purchase attempt
 * answers BILLING_UNAVAILABLE.
 */
package com.talvinix.ng.learnoromo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.talvinix.ng.learnoromo.Dialog.CreditsDialog;
import com.talvinix.ng.learnoromo.R;
import com.talvinix.ng.learnoromo.database.DatabaseHelper;
import com.talvinix.ng.learnoromo.helper.AppPreferences;
import com.talvinix.ng.learnoromo.helper.Notification_reciever;
import com.talvinix.ng.learnoromo.model.Word;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class SettingsTest extends AppTest {

    @Test
    public void aSubscriberChangesTheThemeAndTheScreenRestartsWithIt() {
        // Recorded before the app starts, so every subscription check already sees it.
        BillingClient.recordPurchase(YEARLY);
        SettingActivity settings = openSettings(startApp());
        // Spinner position 0 is stored as theme id 1 and means THEME.RED, so stored ids are not
        // spinner positions.
        settings.themeSpinner.setSelection(0);
        idle();
        assertEquals(1, themePrefs().getInt("id", 0));
        assertEquals(BaseActivity.THEME.RED, BaseActivity.current_Theme);
        // The theme takes effect by finishing this screen and starting a fresh SettingActivity.
        assertTrue(settings.isFinishing());
        next(settings, SettingActivity.class);
    }

    @Test
    public void mainRebuildsWithTheNewThemeWhenSettingsReturns() {
        // Kept because Main recreates itself below, and only the controller then holds the new
        // instance.
        ActivityController<MainActivity> controller = startAppUnderController();
        MainActivity main = controller.get();
        idle();
        SettingActivity settings = openSettings(main);
        // The request code Main matches in onActivityResult, read from the start that openSettings
        // left queued.
        int request = shadowOf(main).peekNextStartedActivityForResult().requestCode;
        settings.nightModeSwitch.setChecked(true);
        // Settings restarted itself for the theme, so the one started here ends with no result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
        // Main gets what it would on return, a cancelled result, and must still rebuild with the
        // theme saved meanwhile.
        main.onActivityResult(request, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(main.isDestroyed());
        assertEquals(R.style.blackTheme_NightMode, controller.get().getThemeResId());
    }

    @Test
    public void aNonSubscriberIsSentToSubscriptionInsteadOfChangingFonts() {
        MainActivity main = startApp();
        SettingActivity settings = openSettings(main);
        // Without a recorded purchase, picking position 2 must open SubscriptionActivity and leave
        // fontSize and Splash.fontSizeChoice at 0.
        settings.fontSizeSpinner.setSelection(2);
        idle();
        next(settings, SubscriptionActivity.class);
        assertEquals(0, userPrefs().getInt("fontSize", 0));
        assertEquals(0, Splash.fontSizeChoice);
    }

    @Test
    public void nightModeSwitchesToTheBlackNightTheme() {
        SettingActivity settings = openSettings(startApp());
        // The switch listener runs at once, so no idle() is needed before the checks.
        settings.nightModeSwitch.setChecked(true);
        assertTrue(userPrefs().getBoolean("nightMode", false));
        assertEquals(7, themePrefs().getInt("id", 0));
        assertEquals(BaseActivity.THEME.BLACK_NIGHTMODE, BaseActivity.current_Theme);
    }

    @Test
    public void theDailyAlarmIsSetAtStartAndTheSwitchCancelsIt() {
        MainActivity main = startApp();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        // Starting the app alone schedules exactly one alarm, repeating once a day.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.getScheduledAlarms().get(0).getIntervalMs());

        SettingActivity settings = openSettings(main);
        // The switch starts on to match that alarm; turning it off cancels the alarm, and turning
        // it on again leaves one alarm, not two.
        assertTrue(settings.wordOfDayNotificationSwitch.isChecked());
        settings.wordOfDayNotificationSwitch.setChecked(false);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        settings.wordOfDayNotificationSwitch.setChecked(true);
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void theAlarmPostsAWordAndItsTranslationThatOpenTheApp() {
        MainActivity main = startApp();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        // fireAlarm sends the alarm's PendingIntent as the system would; idle() lets the broadcast
        // reach its receiver.
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        idle();
        List<Notification> posted = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        String oromo = shadowOf(posted.get(0)).getContentText().toString();
        // The app picks the word, so any listed word counts whose Oromo form is the text and whose
        // English form ends the title.
        boolean found = false;
        for (Word word : new DatabaseHelper(main).getSearchList("")) {
            found |= word.getBini().equals(oromo) && shadowOf(posted.get(0)).getContentTitle().toString().endsWith(word.getEnglish());
        }
        assertTrue(found);
        // Tapping the notification opens Splash rather than Main.
        assertEquals(Splash.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theSubscriptionButtonStartsAPurchaseThatAnswersUnpaid() {
        MainActivity main = startApp();
        // Stored as subscribed first, so the test shows the unpaid answer clearing the status.
        new AppPreferences(main).saveYearlySubscriptionStatus(true);
        main.launchSubscriptionActivity();
        SubscriptionActivity subscription = next(main, SubscriptionActivity.class);
        subscription.findViewById(R.id.subscribeBtn).performClick();
        // The stub's BILLING_UNAVAILABLE answer is posted to the main looper, so it only arrives
        // after idle().
        idle();
        assertFalse(new AppPreferences(main).getYearlySubscriptionStatus());
        assertFalse(subscription.isUserSubscribed());
    }

    @Test
    public void adsShowToNonSubscribersOnly() {
        MainActivity main = startApp();
        // Each openCategory builds a new LearnDetails, so the second one sees the purchase
        // recorded in between.
        assertEquals(View.VISIBLE, openCategory(main).findViewById(R.id.adView).getVisibility());
        BillingClient.recordPurchase(YEARLY);
        assertEquals(View.GONE, openCategory(main).findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void offlineTheStoredSubscriptionDecides() {
        MainActivity main = startApp();
        // With no active network, Main must answer from the status stored in AppPreferences: false
        // until true is saved.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(main.isUserSubscribed());
        new AppPreferences(main).saveYearlySubscriptionStatus(true);
        assertTrue(main.isUserSubscribed());
    }

    @Test
    public void aNetworkChangeReachesTheVisibleScreenOnly() {
        ActivityController<MainActivity> controller = startAppUnderController();
        MainActivity main = controller.get();
        idle();
        // A fresh, unconnected client is installed each time, so isReady() shows whether the
        // broadcast made the screen connect it.
        BaseActivity.mBillingClient = BillingClient.newBuilder(main).setListener(main).build();
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue(BaseActivity.mBillingClient.isReady());

        // Once paused, Main must leave the fresh client unconnected on the same broadcast.
        controller.pause();
        BaseActivity.mBillingClient = BillingClient.newBuilder(main).setListener(main).build();
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertFalse(BaseActivity.mBillingClient.isReady());
    }

    @Test
    public void creditsOpenAndCloseAndAccountChangesNeedASignIn() {
        SettingActivity settings = openSettings(startApp());
        settings.findViewById(R.id.credits).performClick();
        Dialog credits = ShadowDialog.getLatestDialog();
        assertTrue(credits instanceof CreditsDialog && credits.isShowing());
        credits.findViewById(R.id.close).performClick();
        assertFalse(credits.isShowing());

        // Both account changes go to LoginActivity first.
        settings.findViewById(R.id.changePassword).performClick();
        next(settings, LoginActivity.class);
        settings.findViewById(R.id.changeUsername).performClick();
        next(settings, LoginActivity.class);
    }

    /** Starts the app as startApp() does, keeping the controller that follows Main's lifecycle. */
    private static ActivityController<MainActivity> startAppUnderController() {
        // Splash starts Main from onCreate, so create() is enough to get Main's intent, extras
        // included.
        Splash splash = Robolectric.buildActivity(Splash.class).create().get();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    private static SettingActivity openSettings(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        // Main starts settings for a result; peeking leaves that start queued for tests that need
        // its request code.
        Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // Lets callbacks posted during setup, such as a spinner's first selection, finish before
        // the test touches a widget.
        idle();
        return settings;
    }

    private static LearnDetails openCategory(MainActivity main) {
        Intent intent = new Intent(main, LearnDetails.class).putExtra("type", "greeting").putExtra("title", "Greetings");
        return Robolectric.buildActivity(LearnDetails.class, intent).setup().get();
    }

    private static SharedPreferences themePrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Theme", Context.MODE_PRIVATE);
    }

    private static SharedPreferences userPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userdata", Context.MODE_PRIVATE);
    }
}
