package com.lanletro.empire.preferences;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Boolean flags kept in the application's default shared preferences.
 */
public class SharedPrefManager {

    public static boolean getBooleanPrefVal(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void setBooleanPrefVal(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
