/*
 * Formats epoch milliseconds as a date-time or a date string in the default time zone. The US
 * locale keeps the digits Western, and each call makes its own formatter, so no formatter is
 * shared between threads.
 */
package com.android.xlw.singledata.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time formats: the moment, and its day.
 */
public class TimeUtil {

    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    public static String formatDay(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }
}
