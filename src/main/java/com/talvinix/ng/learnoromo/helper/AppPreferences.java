/*
 * Stores one boolean in a private SharedPreferences file. Before anything is saved, or after the
 * file is cleared, the status reads as false.
 */
package com.talvinix.ng.learnoromo.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last known subscription state, so it can be read while offline.
 */
public class AppPreferences {

    private static final String PREFS_NAME = "app_preferences";
    private static final String KEY_YEARLY_SUBSCRIPTION = "yearly_subscription";

    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void saveYearlySubscriptionStatus(boolean status) {
        // apply() writes to disk asynchronously, but a read made right afterwards in this process
        // already sees the new value.
        preferences.edit().putBoolean(KEY_YEARLY_SUBSCRIPTION, status).apply();
    }

    public boolean getYearlySubscriptionStatus() {
        return preferences.getBoolean(KEY_YEARLY_SUBSCRIPTION, false);
    }
}
