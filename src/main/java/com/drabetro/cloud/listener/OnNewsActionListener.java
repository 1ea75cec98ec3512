/*
 * One callback for a tap on a news widget, passing the index of the tapped item.
 */
package com.drabetro.cloud.listener;

/**
 * 滚动图等新闻控件的点击：position 为被点的第几条
 */
public interface OnNewsActionListener {

    void onSingleTouch(int position);
}
