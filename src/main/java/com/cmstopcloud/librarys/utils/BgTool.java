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
}
