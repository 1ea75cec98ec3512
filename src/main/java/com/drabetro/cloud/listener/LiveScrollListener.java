/*
 * One callback that reports, for a tab index, whether unseen content exists.
 */
package com.drabetro.cloud.listener;

/**
 * 直播间的标签页（1 图文）有了新内容（显示小红点）或已看到最新
 */
public interface LiveScrollListener {
    void onStateChanged(int tab, boolean hasNew);
}
