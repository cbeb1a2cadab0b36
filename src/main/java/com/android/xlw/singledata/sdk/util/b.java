package com.android.xlw.singledata.sdk.util;

import android.util.Log;

/**
 * The SDK's log, written only while the debug switch is on (SingleDataApi.isDebug).
 */
public class b {
    public static boolean a;

    public static void b(String tag, String msg) {
        if (a) {
            Log.d(tag, msg);
        }
    }

    public static void c(String tag, String msg) {
        if (a) {
            Log.i(tag, msg);
        }
    }
}
