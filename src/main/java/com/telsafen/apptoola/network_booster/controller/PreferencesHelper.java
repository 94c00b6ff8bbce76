/*
 * Reads and writes four values in the app's default SharedPreferences: a launch counter, a
 * profile-run counter, a one-time flag for the rate dialog, and a long timestamp. Every setter
 * uses commit, which writes synchronously, so the value is stored when the call returns. Getters
 * return 0 for a key that was never written. The keys share the default preferences file with any
 * other code that uses it.
 */
package com.telsafen.apptoola.network_booster.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesHelper {

    private static final String PREFS_LAUNCH_COUNTER = "PREFS_LAUNCH_COUNTER";
    private static final String PREFS_RUN_PROFILE = "PREFS_RUN_PROFILE";
    private static final String PREFS_APP_RATE_POPUP = "PREFS_APP_RATE_POPUP";
    private static final String PREFS_APPBRAIN_TIMESTAMP = "PREFS_APPBRAIN_TIMESTAMP";

    public static void setLaunchCounter(Context context, int value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(PREFS_LAUNCH_COUNTER, value);
        edit.commit();
    }

    public static int getLaunchCounter(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(PREFS_LAUNCH_COUNTER, 0);
    }

    /**
     * Not a pure query: the first call ever returns false and sets the flag, and every later call
     * returns true. The first caller to ask must therefore be the one that shows the dialog,
     * because asking again reports it as already shown.
     */
    public static boolean hasRatedAppDialog(Context context) {
        boolean result = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (!prefs.getBoolean(PREFS_APP_RATE_POPUP, false)) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean(PREFS_APP_RATE_POPUP, true);
            edit.commit();
        } else {
            result = true;
        }

        return result;
    }

    public static void setAppBrainTimestamp(Context context, long timestamp) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putLong(PREFS_APPBRAIN_TIMESTAMP, timestamp);
        prefsEditor.commit();
    }

    public static long getAppBrainTimestamp(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // When unset this is 0, so time elapsed since it equals the current time itself.
        return prefs.getLong(PREFS_APPBRAIN_TIMESTAMP, 0);
    }

    public static void setProfileCounter(Context context, int value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(PREFS_RUN_PROFILE, value);
        edit.commit();
    }

    public static int getProfileCounter(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(PREFS_RUN_PROFILE, 0);
    }
}
