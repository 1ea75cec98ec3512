/*
 * Pairs the purpose of a login with its outcome; both fields are public and not final, so any
 * receiver can change them.
 */
package com.drabetro.cloud.entities;

import com.drabetro.cloud.listener.LoginType;

/**
 * 登录结束时发出的事件：为哪种操作登录、是否成功
 */
public class LoginAccountEntity {

    public LoginType loginType;
    public boolean isSuccess;

    public LoginAccountEntity(LoginType loginType, boolean isSuccess) {
        this.loginType = loginType;
        this.isSuccess = isSuccess;
    }
}
