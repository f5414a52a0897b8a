package com.talvinix.ng.learnoromo.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.auth.FirebaseAuth;
import com.talvinix.ng.learnoromo.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Starts the app as a user does and follows it from screen to screen. The stand-ins in stubs/ live
 * for the whole test run, so each test begins signed out, unpaid and with a new billing client.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final String YEARLY = "yearly_subscription_01";

    @Before
    public void resetProcessState() throws ReflectiveOperationException {
        // Butter Knife ignores clicks until the main thread has run once after the last one; a
        // test that ended right after a click must not leave them ignored for the next.
        Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicksEnabled.setAccessible(true);
        clicksEnabled.setBoolean(null, true);
        // Under Robolectric a sound plays only once the host knows its length.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(250, 0));
        FirebaseAuth.getInstance().signOut();
        BillingClient.clearPurchases();
        BaseActivity.mBillingClient = null;
        MainActivity.isFirstTime = true;
    }

    static MainActivity startApp() {
        Splash splash = Robolectric.buildActivity(Splash.class).create().get();
        return next(splash, MainActivity.class);
    }

    /** Opens the screen that from started last, checking that it is of the expected class. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs what is due on the main thread, then a few frames, so that views are laid out. */
    static void idle() {
        idleFor(100);
    }

    /**
     * Lets time pass in steps, so that each step's frame lifts the layout barrier that holds back
     * what the step before posted.
     */
    static void idleFor(long millis) {
        for (long passed = 0; passed < millis; passed += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Signs in through LoginActivity and returns the MainActivity it opens. */
    static MainActivity signIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edtEmail, email);
        type(login, R.id.edtPassword, password);
        login.findViewById(R.id.loginBtn).performClick();
        idleFor(3000);
        return next(login, MainActivity.class);
    }
}
