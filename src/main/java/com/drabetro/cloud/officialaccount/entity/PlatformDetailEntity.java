/*
 * Holds one account's fields as plain getters and setters, shared by list adapters and screens.
 * PlatformMoreActivity changes issubscribed and subscribeNum on the same instance after
 * subscribing, so every view holding it shows the new values on refresh.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;

/**
 * 一个公号：id、名称、简介、头像，当前会员是否已关注（issubscribed 1），订阅人数（issubscribeNum 为 1 时显示）
 */
public class PlatformDetailEntity implements Serializable {

    private String accountId;
    private String name;
    /**
     * An int flag, not a boolean; 1 means subscribed, and the class does not restrict other
     * values.
     */
    private int issubscribed;
    private String desc;
    private String avatar;
    /**
     * Decides whether the count is shown; the count itself is subscribeNum.
     */
    private int issubscribeNum;
    private int subscribeNum;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIssubscribed() {
        return issubscribed;
    }

    public void setIssubscribed(int issubscribed) {
        this.issubscribed = issubscribed;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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
}
