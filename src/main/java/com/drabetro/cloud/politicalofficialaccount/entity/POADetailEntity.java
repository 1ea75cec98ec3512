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
}
