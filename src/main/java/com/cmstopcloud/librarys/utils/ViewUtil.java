/*
 * Slides a view down from above its own top edge into place, or back up out of view, over 300 ms.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 视图从顶部滑入、滑出
 */
public class ViewUtil {

    public static void EntryFromTop(Context context, View view) {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(slide(-1f, 0f));
    }

    public static void LeaveFromTop(Context context, View view) {
        view.setVisibility(View.GONE);
        view.startAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        // Offsets are fractions of the view's own height: -1 is one full height above it, and 0 is
        // its place.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(300);
        return animation;
    }
}
