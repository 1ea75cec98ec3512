package com.drabetro.cloud.base;

/**
 * 应用常量
 */
public class AppConfig {

    /** 菜单类型（MenuEntity.type）：新闻 */
    public static final int MENU_TYPE_NEWS = 1;
    /** 菜单类型（MenuEntity.type）：直播 */
    public static final int MENU_TYPE_LIVE = 2;
    /** 菜单类型（MenuEntity.type）：发现（第四个起的菜单，FindFragment） */
    public static final int MENU_TYPE_FIND = 3;
    /** 菜单类型：两微（微博、微信，RalroFenBaseFragment） */
    public static final int MENU_TYPE_RALROFEN = 4;
    /** 菜单类型：个人中心（MyFragment，第五套为 MineFragment） */
    public static final int MENU_TYPE_MINE = 5;
    /** 菜单类型：第三方页面（OtherLoginFragment） */
    public static final int MENU_TYPE_OTHER_LOGIN = 6;
    /** 菜单类型：爆料（BrokeTabFragment） */
    public static final int MENU_TYPE_BROKE = 20;
    /** 菜单类型：咨询（ConsultHomeFragment） */
    public static final int MENU_TYPE_CONSULT = 21;

    /** 内容类型（NewItem.appid）：直播间 */
    public static final int APP_ID_LIVE = 6;

    /** 频道类型（MenuChildEntity.type）：新闻列表 */
    public static final int CHANNEL_TYPE_NEWS = 1;
    /** 频道类型：网页（MenuChildEntity.url） */
    public static final int CHANNEL_TYPE_LINK = 2;
    /** 频道类型：电视广播（TvBroadcastFragment） */
    public static final int CHANNEL_TYPE_TV = 3;
    /** 频道类型：服务大厅（ServiceRecommendFragment） */
    public static final int CHANNEL_TYPE_SERVICE = 4;
    /** 频道类型：读报（ReadmeFragment，参数 "menu_id"） */
    public static final int CHANNEL_TYPE_README = 5;
    /** 频道类型：融媒（RongMeiFragment：上月、电视、广播、读报和列表） */
    public static final int CHANNEL_TYPE_RONGMEI = 6;
    /** 频道类型：政务（PoliticianFragment，按地区） */
    public static final int CHANNEL_TYPE_POLITICIAN = 7;
    /** 频道类型：两微（RalroFenBaseFragment，"hideNav"） */
    public static final int CHANNEL_TYPE_RALROFEN = 8;
    /** 频道类型：地方（按定位或所选城市，ListNewsFragment） */
    public static final int CHANNEL_TYPE_LOCAL = 9;
    /** 频道类型：个性化（IndividuationFragment，第五套为 FiveIndividuationFragment） */
    public static final int CHANNEL_TYPE_INDIVIDUATION = 11;
    /** 频道类型：个人频道（滚动图、服务和新闻；PersonalNewsFragment） */
    public static final int CHANNEL_TYPE_PERSONAL = 10;
    /** 频道类型：公号（PlatformHomeFragment2：推荐的公号、问吧、文章） */
    public static final int CHANNEL_TYPE_OFFICIAL_ACCOUNTS = 12;
    /** 频道类型：政务咨询（ConsultNewsListFragment：快讯、咨询、提问） */
    public static final int CHANNEL_TYPE_CONSULTATIONS = 13;
    /** 频道类型：政务信息（PlatformInfoListFragment） */
    public static final int CHANNEL_TYPE_POA_INFORMATION = 14;
    /** 频道类型：爆料（BrokeTabFragment，"isInSecondMenu"） */
    public static final int CHANNEL_TYPE_BROKE = 15;

    /** 拍照、压缩、保存的图片所在的文件夹（以 / 结尾）：启动时设为应用的图片目录 */
    public static String IMAGE_FLODER_PATH;

    /** 统计的动作（requestTj 的 type）：点赞、分享、评论、浏览 */
    public static final String[] TJs = {"digg", "share", "comment", "view"};
}
