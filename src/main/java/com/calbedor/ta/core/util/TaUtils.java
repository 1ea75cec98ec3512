/*
 * Static helpers: formatting with the default locale, event timestamp text, string lookup in a
 * map, and a check for the app's main process.
 */
package com.calbedor.ta.core.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TaUtils {

    public static String format(String format, Object... args) {
        // Uses the default locale, so digits and separators follow the device setting.
        return String.format(Locale.getDefault(), format, args);
    }

    /**
     * 事件时间, 如 2018-03-23 10:20:30
     */
    public static String formatTime(long millis) {
        // A new SimpleDateFormat per call means no formatter is shared between threads. Locale.US
        // keeps the digits ASCII, and the time zone is the default one.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    public static String getString(Map<String, Object> map, String key) {
        // A null map, or a missing or null value, gives null. Other values go through toString, so
        // Integer 5 gives "5".
        if (map == null) return null;
        Object value = map.get(key);
        return value == null ? null : value.toString();
    }

    /**
     * 当前进程是否为应用主进程(进程名与包名相同)
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager, no process list, or not finding the own pid all give false.
        if (am == null) return false;
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) return false;
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                // The process name must equal the package name exactly, so a process named with a
                // suffix such as pkg:remote does not count.
                return context.getPackageName().equals(info.processName);
            }
        }
        return false;
    }
}
