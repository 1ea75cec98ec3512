/*
 * Reads and writes single app settings through XmlUtils under fixed keys: the detail font size,
 * whether the detail guide was shown, rating and ignored-update records, and the push list's read
 * flag and start time. The rating check compares the stored version with the installed package's
 * versionCode.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.content.pm.PackageManager;

import com.cmstopcloud.librarys.utils.XmlUtils;

/**
 * 本地设置项
 */
public class SharePreferenceHelper {

    /** 详情页字体大小（0 小、1 中、2 大、3 特大），文章页注入脚本时读同一个键 */
    private static final String NEWS_DETAIL_FONT_SIZE = "FIVE_TEXT_SIZE";

    public static int getNewsDetailFontSize(Context context) {
        // Defaults to 1, the medium size, when nothing is saved.
        return XmlUtils.getInstance(context).getKeyIntValue(NEWS_DETAIL_FONT_SIZE, 1);
    }

    public static void setNewsDetailFontSize(Context context, int size) {
        XmlUtils.getInstance(context).saveKey(NEWS_DETAIL_FONT_SIZE, size);
    }

    /** 详情页的功能引导是否已经显示过 */
    public static boolean hasShowDetailNewsGuide(Context context) {
        return XmlUtils.getInstance(context).getKeyBooleanValue("DETAIL_NEWS_GUIDE", false);
    }

    public static void setShowDetailNewsGuide(Context context, boolean shown) {
        XmlUtils.getInstance(context).saveKey("DETAIL_NEWS_GUIDE", shown);
    }

    /** 上次评分（或不再提示）的时间和当时的版本 */
    public static void setLastRateTimeAndVersionCode(Context context) {
        // Stores milliseconds, while setPushListStartDate stores seconds, so the two values use
        // different units.
        XmlUtils.getInstance(context).saveKey("LAST_RATE_TIME", System.currentTimeMillis());
        XmlUtils.getInstance(context).saveKey("LAST_RATE_VERSION_CODE", getVersionCode(context));
    }

    /** 本版本是否已有评分记录 */
    public static boolean hasRatedThisVersion(Context context) {
        // True only when the saved code equals the installed one, so an update makes it false
        // again. For example, saved 12 with 13 installed gives false.
        return XmlUtils.getInstance(context).getKeyIntValue("LAST_RATE_VERSION_CODE", 0) == getVersionCode(context);
    }

    /** 选了“忽略此版本”的新版本号 */
    public static int getLastIgnoreUpdateVersionCode(Context context) {
        // 0 when never set.
        return XmlUtils.getInstance(context).getKeyIntValue("LAST_IGNORE_UPDATE_VERSION_CODE", 0);
    }

    public static void setLastIgnoreUpdateVersionCode(Context context, int versionCode) {
        XmlUtils.getInstance(context).saveKey("LAST_IGNORE_UPDATE_VERSION_CODE", versionCode);
    }

    private static int getVersionCode(Context context) {
        try {
            // Looks up the app's own package. If the lookup fails, the fallback of 0 keeps callers
            // free of exception handling.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** 要闻推送列表是否已看过（个人中心的红点） */
    public static boolean getPushListReaded(Context context) {
        // Defaults to false, meaning unread, when never set.
        return XmlUtils.getInstance(context).getKeyBooleanValue("PUSH_LIST_READED", false);
    }

    public static void setPushListReaded(Context context, boolean readed) {
        XmlUtils.getInstance(context).saveKey("PUSH_LIST_READED", readed);
    }

    /** 要闻推送列表从此时（秒）起算 */
    public static void setPushListStartDate(Context context, long seconds) {
        XmlUtils.getInstance(context).saveKey("PUSH_LIST_START_DATE", seconds);
    }
}
