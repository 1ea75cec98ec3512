/*
 * Logs at info level under a fixed tag; a null message prints as "null".
 */
package com.cmstopcloud.librarys.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class Logger {

    private static final String TAG = "CmsCloud";

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
