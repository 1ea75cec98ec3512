package com.drabetro.cloud.base;

/**
 * 应用常量
 */
public class AppConfig {

    /** 菜单类型（MenuEntity.type）：新闻 */
    public static final String MENU_TYPE_NEWS = "news";
    /** 菜单类型（MenuEntity.type）：直播 */
    public static final String MENU_TYPE_LIVE = "live";
}
