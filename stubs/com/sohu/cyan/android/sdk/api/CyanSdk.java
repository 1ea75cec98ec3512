// Stand-in for Changyan's CyanSdk: the UI and comment settings the comment views read, and the signed-in
// Changyan user's access token (logOut forgets it).
package com.sohu.cyan.android.sdk.api;

import android.content.Context;

import com.sohu.cyan.android.sdk.exception.CyanException;

public class CyanSdk {

    public static Config config = new Config();

    private static final CyanSdk INSTANCE = new CyanSdk();

    private String accessToken;

    public static CyanSdk getInstance(Context context) {
        return INSTANCE;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void logOut() throws CyanException {
        accessToken = null;
    }

    public static class Config {
        public UiConfig ui = new UiConfig();
        public CommentConfig comment = new CommentConfig();
    }

    public static class UiConfig {
        public int before_clk = 0xFF999999;
        public int after_clk = 0xFFE53935;
    }

    public static class CommentConfig {
        public boolean showScore = false;
    }
}
