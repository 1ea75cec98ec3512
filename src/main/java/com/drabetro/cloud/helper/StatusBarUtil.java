/*
 * Reads the status bar height, and sets the status bar color and icon tone of an Activity's
 * window.
 */
package com.drabetro.cloud.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * 状态栏
 */
public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        // Looks the platform dimen up by name; if it is missing the id is 0, and the method
        // returns 0 instead of throwing.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /** 界面（context 为 Activity 时）的状态栏颜色；darkIcons 为真时状态栏用深色图标 */
    public static void setStatusBarColorCompat(Context context, int color, boolean darkIcons) {
        // A context that is not an Activity has no window to change here, so the call does
        // nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes; every other system UI flag is kept by OR-ing the
        // bit in or masking it out.
        decor.setSystemUiVisibility(darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
