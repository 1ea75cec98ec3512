/*
 * Reads and writes int values in the private ta_sdk_prefs file, separate from the file holding the
 * device id.
 */
package com.calbedor.ta.core.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
    private static final String PREFS_NAME = "ta_sdk_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        // apply saves in the background, yet a getInt right after still sees the new value.
        prefs(context).edit().putInt(key, value).apply();
    }
}
