package com.drabetro.ctmediacloud.util;

import android.content.Context;

public class DeviceUtils {

    /** The screen's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
