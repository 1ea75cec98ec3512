/*
 * Keeps the logged-in account in the private "account" preferences as a JSON string plus its
 * memberid, and passes that memberid to the CTMediaCloudRequest singleton. setAccountEntity writes
 * both keys together. A null entity removes both keys, so getMemberId then returns null and
 * isLogin false.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.text.TextUtils;

import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;

/**
 * 登录账号：登录后账号和 memberid 存在 "account" 偏好里，memberid 同时交给网络客户端
 */
public class AccountUtils {

    private static final String PREFS = "account";

    /** 登录会员的 id；没有登录时为 null */
    public static String getMemberId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("memberid", null);
    }

    public static boolean isLogin(Context context) {
        // An empty memberid counts as logged out, just like a missing one.
        return !TextUtils.isEmpty(getMemberId(context));
    }

    /** 登录的账号；没有登录时为 null */
    public static AccountEntity getAccountEntity(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("account", null);
        return json == null ? null : FastJsonTools.createJsonBean(json, AccountEntity.class);
    }

    /** 保存登录的账号（null：退出登录） */
    public static void setAccountEntity(Context context, AccountEntity entity) {
        // putString with a null value removes the key. commit writes synchronously, so a
        // getMemberId right after this call sees the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("account", entity == null ? null : FastJsonTools.createJsonString(entity))
                .putString("memberid", entity == null ? null : entity.getMemberid())
                .commit();
        // Updated after the preferences, so later requests carry the same member id that is
        // stored.
        CTMediaCloudRequest.getInstance().setMemberId(entity == null ? null : entity.getMemberid());
    }

    /** 退出登录：清掉保存的账号 */
    public static void clearAccount(Context context) {
        setAccountEntity(context, null);
    }
}
