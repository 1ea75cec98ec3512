/*
 * Sets an icon-font glyph, given as a string resource, as a TextView's text, optionally with a
 * colour.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.widget.TextView;

/**
 * 图标文字（txicon_*）的显示
 */
public class BgTool {

    public static void setTextBgIcon(Context context, TextView textView, int iconResId, int colorResId) {
        textView.setText(iconResId);
        textView.setTextColor(context.getResources().getColor(colorResId));
    }

    /** 图标文字，颜色不变 */
    public static void setTextColorAndIcon(Context context, TextView textView, int iconResId) {
        textView.setText(iconResId);
    }

    /** 图标文字及其颜色：isColorRes 为真时 color 是颜色资源，否则是颜色值 */
    public static void setTextColorAndIcon(Context context, TextView textView, int iconResId, int color, boolean isColorRes) {
        textView.setText(iconResId);
        // A colour resource id must first be resolved through the resources, while a raw ARGB
        // value is used as is.
        textView.setTextColor(isColorRes ? context.getResources().getColor(color) : color);
    }
}
