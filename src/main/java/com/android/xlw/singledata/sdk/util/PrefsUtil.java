/*
 * Wraps one private SharedPreferences file, single_data_sdk, which holds the user id and four
 * timestamps in milliseconds since the epoch. Writes use apply, so a new value can be read at once
 * in this process while the disk write happens later. A missing time reads -1 and a missing user
 * id reads empty, which lets a caller tell an unset value from a stored one.
 */
package com.android.xlw.singledata.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored values: the user id, and the times of the game's start, exit, pause and the
 * timer's last tick. A time that is not stored reads -1.
 */
public class PrefsUtil {
    /**
     * The test writes the pause_time key directly, so changing PAUSE's string would break it.
     */
    private static final String USER_ID = "user_id";
    private static final String START = "start_time";
    private static final String EXIT = "exit_time";
    private static final String TIMER = "timer_time";
    private static final String PAUSE = "pause_time";

    /**
     * Each call looks up the file by name; no instance is cached here.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("single_data_sdk", Context.MODE_PRIVATE);
    }

    /** The user id from registration, empty if none. */
    public static String getUserId(Context context) {
        return prefs(context).getString(USER_ID, "");
    }

    public static void saveUserId(Context context, String userId) {
        prefs(context).edit().putString(USER_ID, userId).apply();
    }

    public static void saveStartTime(Context context, long startTime) {
        prefs(context).edit().putLong(START, startTime).apply();
    }

    public static long getStartTime(Context context) {
        return prefs(context).getLong(START, -1);
    }

    /**
     * Stamps the current clock rather than a passed value, unlike saveStartTime.
     */
    public static void saveExitTime(Context context) {
        prefs(context).edit().putLong(EXIT, System.currentTimeMillis()).apply();
    }

    public static long getExitTime(Context context) {
        return prefs(context).getLong(EXIT, -1);
    }

    public static long getTimerTime(Context context) {
        return prefs(context).getLong(TIMER, -1);
    }

    /**
     * Removing the key makes getStartTime read -1 again.
     */
    public static void clearStartTime(Context context) {
        prefs(context).edit().remove(START).apply();
    }

    public static void clearExitTime(Context context) {
        prefs(context).edit().remove(EXIT).apply();
    }

    public static void clearPauseTime(Context context) {
        prefs(context).edit().remove(PAUSE).apply();
    }

    public static void savePauseTime(Context context) {
        prefs(context).edit().putLong(PAUSE, System.currentTimeMillis()).apply();
    }

    public static long getPauseTime(Context context) {
        return prefs(context).getLong(PAUSE, -1);
    }

    /** Stores the timer's tick as now. */
    public static void saveTimerTime(Context context) {
        prefs(context).edit().putLong(TIMER, System.currentTimeMillis()).apply();
    }
}
