package com.android.xlw.singledata.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the SDK's settings from the application's manifest meta-data.
 */
public class ConfigReader {

    /** The value under key, as a string; empty when it is absent. */
    public static String getString(Context context, String key) {
        // Read afresh on each call. A manifest with no meta-data at all also gives an empty
        // string.
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // Non-string values go through String.valueOf, so an integer 123 comes back as "123".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
