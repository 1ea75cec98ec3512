/*
 * Formats a last-refresh time as month-day hour:minute in the device locale and time zone, and
 * gives blank when no time is set.
 */
package com.cmstopcloud.librarys.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimerUtils {

    /** 刷新时间的显示（毫秒）；从未刷新过时为空 */
    public static String formatFreshDateTime(long millis) {
        if (millis <= 0) {
            return "";
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
