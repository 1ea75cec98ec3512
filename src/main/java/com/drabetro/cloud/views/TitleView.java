/*
 * A screen's title bar: a TextView whose two setTitle overloads pass a string resource id or text
 * straight to setText.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 界面标题栏
 */
public class TitleView extends TextView {

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(int resId) {
        setText(resId);
    }

    public void setTitle(CharSequence title) {
        setText(title);
    }
}
