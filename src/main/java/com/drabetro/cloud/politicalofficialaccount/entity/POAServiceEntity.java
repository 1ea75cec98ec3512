/*
 * Serializable description of one service entry: display name, icon, target, a local flag, a page
 * source, a new-notification flag and a bottom-line flag. Values are only stored; the class opens
 * nothing itself.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;

/**
 * 政务号的一项服务：名称、图标、打开的目标（from，local 为 1 时是应用内页面）、有无新消息
 */
public class POAServiceEntity implements Serializable {

    private String name;
    private String ico;
    private String from;
    /**
     * An int, not a boolean, and starts at 0 until set.
     */
    private int local;
    private String pageSource;
    /**
     * Defaults to false until set.
     */
    private boolean hasNewNotification;
    /**
     * Starts true, like the other list entities in this package, so the bottom line shows unless a
     * caller turns it off.
     */
    private boolean isBottomVisible = true;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getLocal() {
        return local;
    }

    public void setLocal(int local) {
        this.local = local;
    }

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    public boolean isHasNewNotification() {
        return hasNewNotification;
    }

    public void setHasNewNotification(boolean hasNewNotification) {
        this.hasNewNotification = hasNewNotification;
    }

    public boolean isIsBottomVisible() {
        return isBottomVisible;
    }

    public void setIsBottomVisible(boolean isBottomVisible) {
        this.isBottomVisible = isBottomVisible;
    }
}
