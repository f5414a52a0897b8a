/*
 * Posts a daily word notification and schedules the alarm that triggers it. onReceive picks a
 * random Word from DatabaseHelper, makes sure the notification channel exists on newer Android
 * versions, and posts a notification whose tap opens Splash. scheduleDailyAlarm registers a
 * broadcast for this receiver that repeats daily starting at the next 9:00.
 */
package com.talvinix.ng.learnoromo.helper;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.talvinix.ng.learnoromo.R;
import com.talvinix.ng.learnoromo.app.Splash;
import com.talvinix.ng.learnoromo.database.DatabaseHelper;
import com.talvinix.ng.learnoromo.model.Word;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Fired by the daily alarm: posts a word and its translation, opening the app when tapped.
 */
public class Notification_reciever extends BroadcastReceiver {

    private static final String CHANNEL_ID = "word_of_the_day";

    @Override
    public void onReceive(Context context, Intent intent) {
        // If this list comes back empty, nextInt(0) below throws IllegalArgumentException and no
        // notification is posted.
        List<Word> words = new DatabaseHelper(context).getSearchList("");
        Word word = words.get(new Random().nextInt(words.size()));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating one again with the same id does not add a
        // second channel, so calling this on every alarm is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.word_of_the_day), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification.
        PendingIntent openApp = PendingIntent.getActivity(context, 0, new Intent(context, Splash.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.word_of_the_day) + ": " + word.getEnglish())
                .setContentText(word.getBini())
                .setContentIntent(openApp)
                .setAutoCancel(true);
        // The fixed id 100 makes each day's notification replace the previous one if it is still
        // showing.
        manager.notify(100, builder.build());
    }

    /**
     * Sets the daily 9:00 alarm with the request code and intent that SettingActivity's switch
     * uses, so the switch can cancel it.
     */
    public static void scheduleDailyAlarm(Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 0);
        // If 9:00 has already passed today, the start moves to tomorrow so the alarm does not fire
        // at once. For example, a call at 14:30 starts the alarm at 9:00 the next day, and a call
        // at 8:15 starts it at 9:00 the same day.
        if (calendar.getTime().compareTo(new Date()) < 0) calendar.add(Calendar.DATE, 1);

        // Because the request code and intent stay the same, calling this again updates the
        // existing PendingIntent, so AlarmManager replaces the alarm instead of adding a second
        // one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 100,
                new Intent(context, Notification_reciever.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at that wall-clock time. From API 19 on, repeating alarms
        // are inexact, so delivery can drift from 9:00.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
