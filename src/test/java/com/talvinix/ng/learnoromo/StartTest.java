package com.talvinix.ng.learnoromo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.talvinix.ng.learnoromo.app.MainActivity;
import com.talvinix.ng.learnoromo.app.Splash;
import com.talvinix.ng.learnoromo.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashInstallsTheDatabaseAndOpensMainWithTheWordOfTheDay() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertTrue(splash.getDatabasePath(DatabaseHelper.DBNAME).exists());
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView english = main.findViewById(R.id.englishtrans);
        TextView oromo = main.findViewById(R.id.binipharse);
        assertFalse(english.getText().toString().isEmpty());
        assertFalse(oromo.getText().toString().isEmpty());
    }
}
