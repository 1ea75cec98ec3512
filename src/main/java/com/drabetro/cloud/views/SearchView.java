/*
 * TextView subclass for a search box that only forwards the context and layout attributes.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 卡片式模板首个菜单顶部的搜索框
 */
public class SearchView extends TextView {

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
