/*
 * Callbacks for live chat: a badge flag for each tab index and an array of new message texts.
 */
package com.drabetro.cloud.listener;

/**
 * 直播间的互动（标签 2）：有新留言时的小红点，和新留言的文字
 */
public interface LiveChatListener {
    void onTabBadgeChanged(int tab, boolean hasNew);

    void onNewMessages(String[] texts);
}
