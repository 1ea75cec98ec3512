/*
 * Removes every WebView cookie on logout, then flushes the cookie store so the removal is written
 * out at once.
 */
package com.drabetro.cloud.service.drabetro;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * 退出登录时清掉网页的登录状态（WebView 的 cookie）
 */
public class SessionCleaner {

    public static void clear(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
