/*
 * Serializable profile of one account: id, name, avatar, description, subscription state and
 * counts, a block flag, the latest content's time and title, and a dot count. All fields are plain
 * values set and returned unchanged. None is derived from another or checked.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;

/**
 * 一个政务号的介绍
 */
public class POADetailEntity implements Serializable {

    private int accountId;
    private String name;
    private String avatar;
    private String desc;
    /**
     * Subscription and block states are ints, not booleans, so callers compare them against
     * numbers; every int field starts at 0.
     */
    private int issubscribed;
    /**
     * issubscribeNum and subscribeNum are separate fields; neither is updated from the other or
     * from issubscribed.
     */
    private int issubscribeNum;
    private int subscribeNum;
    private int isblack;
    /**
     * Time and title are kept as the strings given; no parsing happens here.
     */
    private String contentTime;
    private String contentTitle;
    /**
     * Defaults to 0 until set.
     */
    private int dotnum;

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getIssubscribed() {
        return issubscribed;
    }

    public void setIssubscribed(int issubscribed) {
        this.issubscribed = issubscribed;
    }

    public int getIssubscribeNum() {
        return issubscribeNum;
    }

    public void setIssubscribeNum(int issubscribeNum) {
        this.issubscribeNum = issubscribeNum;
    }

    public int getSubscribeNum() {
        return subscribeNum;
    }

    public void setSubscribeNum(int subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    public int getIsblack() {
        return isblack;
    }

    public void setIsblack(int isblack) {
        this.isblack = isblack;
    }

    public String getContentTime() {
        return contentTime;
    }

    public void setContentTime(String contentTime) {
        this.contentTime = contentTime;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public int getDotnum() {
        return dotnum;
    }

    public void setDotnum(int dotnum) {
        this.dotnum = dotnum;
    }
}
