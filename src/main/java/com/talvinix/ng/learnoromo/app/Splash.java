package com.talvinix.ng.learnoromo.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.talvinix.ng.learnoromo.R;
import com.talvinix.ng.learnoromo.database.DatabaseHelper;
import com.talvinix.ng.learnoromo.helper.Notification_reciever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's start: installs the prebuilt word database on first run, reads the font choices, sets
 * the word-of-the-day alarm when it is on, then opens MainActivity.
 */
public class Splash extends BaseActivity {

    public static int fontSizeChoice, fontTypeChoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = getSharedPreferences(getResources().getString(R.string.sharedPref_Name), MODE_PRIVATE);
        fontSizeChoice = prefs.getInt("fontSize", 0);
        fontTypeChoice = prefs.getInt("fontType", 3);

        File database = getDatabasePath(DatabaseHelper.DBNAME);
        if (!database.exists()) {
            copyDatabase(database);
        }

        if (prefs.getBoolean("wordOfDayNotificationStatus", true)) {
            Notification_reciever.scheduleDailyAlarm(this);
        }

        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void copyDatabase(File database) {
        database.getParentFile().mkdirs();
        try (InputStream in = getAssets().open(DatabaseHelper.DBNAME);
             OutputStream out = new FileOutputStream(database)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not install the word database", e);
        }
    }
}
