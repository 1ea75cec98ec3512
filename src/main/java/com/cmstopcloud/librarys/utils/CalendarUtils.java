/*
 * Date helpers built on java.util.Calendar.
 */
package com.cmstopcloud.librarys.utils;

import java.util.Calendar;

/**
 * 日期计算
 */
public class CalendarUtils {

    /** day 所在那一天的开始和结束（秒）：00:00:00 和 23:59:59 */
    public static long[] getDayOfStartEndTimeStamp(Calendar day) {
        // Cloned so that the set and add calls below leave the caller's Calendar unchanged.
        Calendar start = (Calendar) day.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        long startSeconds = start.getTimeInMillis() / 1000;
        // Midnight of the next day minus one second gives the last second of this day; a start of
        // 1000 seconds on an 86400-second day gives an end of 87399.
        start.add(Calendar.DAY_OF_MONTH, 1);
        return new long[]{startSeconds, start.getTimeInMillis() / 1000 - 1};
    }
}
