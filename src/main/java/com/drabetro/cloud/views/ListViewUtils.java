/*
 * Jumps a ListView to its first row without smooth scrolling.
 */
package com.drabetro.cloud.views;

import android.widget.ListView;

/**
 * 列表的滚动
 */
public class ListViewUtils {

    public static void scrollToTop(ListView listView) {
        listView.setSelection(0);
    }
}
