// Stand-in for Changyan's CyanSdk: only the UI and comment settings the comment views read.
package com.sohu.cyan.android.sdk.api;

public class CyanSdk {

    public static Config config = new Config();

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
