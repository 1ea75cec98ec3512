/*
 * Builds one schedule day from a Calendar: CalendarUtils supplies that day's start and end
 * timestamps, and the day is formatted into a short label with the China locale. All three values
 * are final and fixed at construction.
 */
package com.drabetro.cloud.entities;

import android.content.Context;

import com.cmstopcloud.librarys.utils.CalendarUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 节目单的一天：当天的起止时间（秒）和标签
 */
public class TvBroadcastDateEntity implements Serializable {

    private final long startTime;
    private final long endTime;
    private final String label;

    public TvBroadcastDateEntity(Context context, Calendar day) {
        // Index 0 is the day's start and index 1 its end; the context argument is not used.
        long[] times = CalendarUtils.getDayOfStartEndTimeStamp(day);
        startTime = times[0];
        endTime = times[1];
        // Gives a two-digit month, a hyphen and a two-digit day; the time of day in the Calendar
        // is ignored.
        label = new SimpleDateFormat("MM-dd", Locale.CHINA).format(day.getTime());
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getLabel() {
        return label;
    }
}
