package com.drabetro.cloud.base;

import android.content.Context;

/**
 * 登录账号：登录后 memberid 存在 "account" 偏好里（登录界面随后面的 issue 到来）
 */
public class AccountUtils {

    private static final String PREFS = "account";

    /** 登录会员的 id；没有登录时为 null */
    public static String getMemberId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("memberid", null);
    }
}
