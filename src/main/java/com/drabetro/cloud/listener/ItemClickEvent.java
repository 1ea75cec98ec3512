/*
 * Carries one list position in a public, mutable field for an EventBus post.
 */
package com.drabetro.cloud.listener;

/**
 * EventBus 事件：列表第 position 条被打开过（列表把它标成已读）
 */
public class ItemClickEvent {

    public int position;

    public ItemClickEvent(int position) {
        this.position = position;
    }
}
