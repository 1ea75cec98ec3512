/*
 * A Dialog built with the theme resource the caller gives; it adds nothing else.
 */
package com.drabetro.cloud.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * 应用的对话框：用给定的主题
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
