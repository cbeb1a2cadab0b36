/*
 * Returns the installed package's version name, or an empty string when the package manager cannot
 * find this package.
 */
package com.android.xlw.singledata.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's version, reported with each play-time record.
 */
public class AppUtil {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
