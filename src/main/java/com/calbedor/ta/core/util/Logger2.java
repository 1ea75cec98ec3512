/*
 * Static wrappers over Log with the tag TA. debug and info print only while debugEnabled is set;
 * warn and error always print.
 */
package com.calbedor.ta.core.util;

import android.util.Log;

/**
 * SDK 日志, debug/info 只在调试模式下输出
 */
public class Logger2 {
    private static final String TAG = "TA";

    /**
     * volatile, so a change made on one thread is seen by logging calls on other threads.
     */
    public static volatile boolean debugEnabled;

    public static void debug(String msg) {
        if (debugEnabled) Log.d(TAG, msg);
    }

    public static void debug(String msg, Throwable t) {
        if (debugEnabled) Log.d(TAG, msg, t);
    }

    public static void info(String msg) {
        if (debugEnabled) Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void warn(String msg, Throwable t) {
        Log.w(TAG, msg, t);
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
