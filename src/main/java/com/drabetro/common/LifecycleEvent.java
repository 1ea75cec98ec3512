/*
 * Event carrying a screen's lifecycle state as a public, mutable int.
 */
package com.drabetro.common;

/**
 * 界面生命周期的事件：state 1 表示界面已关闭
 */
public class LifecycleEvent {

    public int state;

    public LifecycleEvent(int state) {
        this.state = state;
    }
}
