package com.drabetro.cloud.base;

/**
 * 应用常量
 */
public class AppConfig {

    /** 菜单类型（MenuEntity.type）：新闻 */
    public static final String MENU_TYPE_NEWS = "news";
    /** 菜单类型（MenuEntity.type）：直播 */
    public static final String MENU_TYPE_LIVE = "live";
    /** 菜单类型（MenuEntity.type）：发现（第四个起的菜单，FindFragment） */
    public static final String MENU_TYPE_FIND = "find";

    /** 频道类型（MenuChildEntity.type）：新闻列表；其它类型的频道随各自的界面加入 */
    public static final String CHANNEL_TYPE_NEWS = "news";
}
