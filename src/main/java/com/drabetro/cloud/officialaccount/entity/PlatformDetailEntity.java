package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;

/**
 * 一个公号：id、名称，当前会员是否已关注（issubscribed 1）
 */
public class PlatformDetailEntity implements Serializable {

    private String accountId;
    private String name;
    private int issubscribed;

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
}
