/*
 * Plays the platform fade-in and fade-out transition for the screen change just requested; a
 * context that is not an activity gets nothing.
 */
package com.cmstopcloud.librarys.utils;

import android.app.Activity;
import android.content.Context;

/**
 * 界面切换动画
 */
public class AnimationUtil {

    /**
     * type 0：打开新界面
     */
    public static void setActivityAnimation(Context context, int type) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
