package com.android.xlw.singledata.sdk.util;

import android.util.Log;

/**
 * The SDK's log, written only while the debug switch is on (SingleDataApi.isDebug).
 */
public class LogUtil {
    /**
     * Static, so it holds for the whole process. It is false until switched on.
     */
    public static boolean debug;

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }
}
