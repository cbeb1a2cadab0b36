package com.android.xlw.singledata.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored values: the user id, and the times of the game's start, exit, pause and the
 * timer's last tick. A time that is not stored reads -1.
 */
public class f {
    private static final String USER_ID = "user_id";
    private static final String START = "start_time";
    private static final String EXIT = "exit_time";
    private static final String TIMER = "timer_time";
    private static final String PAUSE = "pause_time";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("single_data_sdk", Context.MODE_PRIVATE);
    }

    /** The user id from registration, empty if none. */
    public static String a(Context context) {
        return prefs(context).getString(USER_ID, "");
    }

    public static void a(Context context, String userId) {
        prefs(context).edit().putString(USER_ID, userId).apply();
    }

    public static void a(Context context, long startTime) {
        prefs(context).edit().putLong(START, startTime).apply();
    }

    public static long b(Context context) {
        return prefs(context).getLong(START, -1);
    }

    public static void c(Context context) {
        prefs(context).edit().putLong(EXIT, System.currentTimeMillis()).apply();
    }

    public static long d(Context context) {
        return prefs(context).getLong(EXIT, -1);
    }

    public static long e(Context context) {
        return prefs(context).getLong(TIMER, -1);
    }

    public static void f(Context context) {
        prefs(context).edit().remove(START).apply();
    }

    public static void g(Context context) {
        prefs(context).edit().remove(EXIT).apply();
    }

    public static void h(Context context) {
        prefs(context).edit().remove(PAUSE).apply();
    }

    public static void i(Context context) {
        prefs(context).edit().putLong(PAUSE, System.currentTimeMillis()).apply();
    }

    public static long j(Context context) {
        return prefs(context).getLong(PAUSE, -1);
    }

    /** Stores the timer's tick as now. */
    public static void k(Context context) {
        prefs(context).edit().putLong(TIMER, System.currentTimeMillis()).apply();
    }
}
