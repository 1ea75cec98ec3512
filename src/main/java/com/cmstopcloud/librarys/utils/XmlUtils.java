/*
 * Stores long, int and boolean settings in one private preferences file through a shared instance.
 * getInstance ties the instance to the application context and rebuilds it when a different
 * context arrives. Writes use apply, so reads see them at once while the disk write happens in the
 * background.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地键值存储（SharedPreferences）
 */
public class XmlUtils {

    private static XmlUtils instance;
    private final Context context;
    private final SharedPreferences preferences;

    private XmlUtils(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("cms_settings", Context.MODE_PRIVATE);
    }

    public static synchronized XmlUtils getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The comparison is by identity; the application context is normally the same object on
        // each call, so one instance is reused.
        if (instance == null || instance.context != app) {
            instance = new XmlUtils(app);
        }
        return instance;
    }

    public void saveKey(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void saveKey(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void saveKey(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public long getKeyLongValue(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public int getKeyIntValue(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean getKeyBooleanValue(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }
}
