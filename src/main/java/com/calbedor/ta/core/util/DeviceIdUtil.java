/*
 * Returns a random UUID device id kept in private preferences, creating and saving one on the
 * first call.
 */
package com.calbedor.ta.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备标识: 首次生成后保存, 之后一直沿用
 */
public class DeviceIdUtil {
    private static final String PREFS_NAME = "ta_sdk_device";
    private static final String KEY_DEVICE_ID = "deviceId";

    /**
     * synchronized, so concurrent first calls in one process cannot make two ids. apply writes to
     * disk in the background but updates the in-memory preferences at once, so the next read sees
     * the id.
     */
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }
}
