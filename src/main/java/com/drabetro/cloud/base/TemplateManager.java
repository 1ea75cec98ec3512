/*
 * Reads site settings for the UI from AppData and from the app settings. While the splash data is
 * not loaded it returns defaults: 0, null, false or an empty list. Its main use is
 * createNewsContainer, which picks the channel container class from the template number, attaches
 * the arguments and binds the menu. Values from settings go through
 * CmsCloudApplication.getSetting, so a system property can override them.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.os.Bundle;

import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.SplashMenuEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

import app.fragment.NewsContainerCardFragment;
import app.fragment.NewsContainerFragment;
import app.fragment.NewsContainerFragment2;
import app.fragment.ThreeColumnNewsFragment;

/**
 * 站点的界面模板（菜单接口的 template）：决定新闻菜单用哪种频道容器
 */
public class TemplateManager {

    /** 卡片式（频道容器 NewsContainerCardFragment，首个菜单带搜索框） */
    public static final int TEMPLATE_CARD = 4;
    /** 第五套（NewsContainerFragment2） */
    public static final int TEMPLATE_FIVE = 5;
    /** 三栏式（ThreeColumnNewsFragment） */
    public static final int TEMPLATE_THREE_COLUMN = 6;

    /**
     * Returns 0 when there is no splash menu data, and createNewsContainer treats 0 like any
     * unknown template.
     */
    public static int getTemplates(Context context) {
        SplashMenuEntity splashMenu = AppData.getInstance().getSplashMenuEntity(context);
        return splashMenu == null ? 0 : splashMenu.getTemplate();
    }

    /** 站点接口的版本（设置 api_version），上传等接口按它区分 */
    public static int getApiVersion(Context context) {
        // Integer.parseInt throws if the api_version setting is not a number.
        return Integer.parseInt(setting(context, R.string.api_version));
    }

    /** 文章页资源（脚本、样式）所在的地址（设置 res_url） */
    public static String getResUrl(Context context) {
        return setting(context, R.string.res_url);
    }

    private static String setting(Context context, int resId) {
        // Requires the application object to be a CmsCloudApplication, and any other Application
        // class fails this cast.
        return ((CmsCloudApplication) context.getApplicationContext()).getSetting(resId);
    }

    /** 主题的渐变色：起止两色 */
    public static int[] getGradientThemeColor(Context context) {
        // Index 0 is the start color from resources, and index 1 is the theme color from
        // ActivityUtils.getThemeColor.
        return new int[]{context.getResources().getColor(R.color.color_theme_start), ActivityUtils.getThemeColor(context)};
    }

    /** 启动设置里的关于；没有时为 null */
    public static SplashStartEntity.About getAbout(Context context) {
        SplashStartEntity start = AppData.getInstance().getSplashStartEntity(context);
        return start == null ? null : start.getAbout();
    }

    /** 手机网站的地址 */
    public static String getWapUrl(Context context) {
        SplashStartEntity start = AppData.getInstance().getSplashStartEntity(context);
        return start == null ? null : start.getWap_url();
    }

    public static String getLogoPath(Context context) {
        SplashStartEntity start = AppData.getInstance().getSplashStartEntity(context);
        return start == null ? null : start.getLogo();
    }

    public static boolean isBlackTheme(Context context) {
        SplashStartEntity start = AppData.getInstance().getSplashStartEntity(context);
        // Only the value 1 counts. 0, any other number, or missing start data gives false.
        return start != null && start.getBlack_theme() == 1;
    }

    /** 站点的工具菜单（一份新的列表） */
    public static List<MenuEntity> getKitConfiguration(Context context) {
        SplashMenuEntity splashMenu = AppData.getInstance().getSplashMenuEntity(context);
        // Returns a copy, so callers can reorder or remove entries without changing the stored
        // menu.
        return splashMenu == null || splashMenu.getKit() == null ? new ArrayList<>() : new ArrayList<>(splashMenu.getKit());
    }

    /** 站点的导航样式（菜单接口的 nav_type）：5 时分享用第五套的分享面板 */
    public static int getNavType(Context context) {
        SplashMenuEntity splashMenu = AppData.getInstance().getSplashMenuEntity(context);
        return splashMenu == null ? 0 : splashMenu.getNav_type();
    }

    /** 站点的分享图标（菜单接口的 share_icon）；没有时为 null */
    public static String getBackIcon(Context context) {
        SplashMenuEntity splashMenu = AppData.getInstance().getSplashMenuEntity(context);
        return splashMenu == null ? null : splashMenu.getShare_icon();
    }

    public static String getBackiconUrl(Context context) {
        // Returns the same share_icon value as getBackIcon.
        return getBackIcon(context);
    }

    /** 新闻菜单的频道容器，已带上菜单；position 为菜单在站点菜单中的位置 */
    public static NewsContainerFragment createNewsContainer(Context context, MenuEntity menu, int position) {
        NewsContainerFragment fragment;
        // Template 4 gives the card container, 5 gives NewsContainerFragment2 and 6 gives
        // ThreeColumnNewsFragment. 0 and any other value, for example 3, fall back to
        // NewsContainerFragment.
        switch (getTemplates(context)) {
            case TEMPLATE_CARD:
                fragment = new NewsContainerCardFragment();
                break;
            case TEMPLATE_FIVE:
                fragment = new NewsContainerFragment2();
                break;
            case TEMPLATE_THREE_COLUMN:
                fragment = new ThreeColumnNewsFragment();
                break;
            default:
                fragment = new NewsContainerFragment();
                break;
        }
        Bundle args = new Bundle();
        args.putString("pageSource", menu.getPageSource());
        args.putString("pageChangeSource", menu.getName());
        args.putInt("position", position);
        // The arguments are set right after construction, before any transaction adds the
        // fragment. pageChangeSource carries the menu's name.
        fragment.setArguments(args);
        // bindData receives the menu after the arguments are in place.
        fragment.bindData(menu);
        return fragment;
    }
}
