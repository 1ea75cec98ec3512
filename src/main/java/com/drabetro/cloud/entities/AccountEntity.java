package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 登录会员的账号
 */
public class AccountEntity implements Serializable {

    private String memberid;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }
}
