/*
 * Static lookups of app facts: label, version name and package name, plus the default time zone
 * id.
 */
package com.calbedor.ta.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.TimeZone;

public class AppUtil2 {

    public static String appName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String appVersion(Context context) {
        try {
            // Flags 0 asks only for basic package info. Any failure is logged as a warning and
            // gives an empty string.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            Logger2.warn("appVersion()", e);
            return "";
        }
    }

    public static String bundleId(Context context) {
        return context.getPackageName();
    }

    public static String timeZone() {
        return TimeZone.getDefault().getID();
    }
}
