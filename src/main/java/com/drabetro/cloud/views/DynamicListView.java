/*
 * A plain ListView declaring only the constructor that layout inflation calls with the XML
 * attributes.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 左边菜单的列表
 */
public class DynamicListView extends ListView {

    public DynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
