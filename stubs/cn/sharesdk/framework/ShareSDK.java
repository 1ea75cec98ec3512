// Stand-in for ShareSDK's entry point: keeps the app context, hands out one Platform per name (all of them by getPlatformList),
// records demo events.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static Context context;
    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();
    private static final List<String> events = new ArrayList<String>();

    public static void initSDK(Context context) {
        ShareSDK.context = context == null ? null : context.getApplicationContext();
    }

    static Context getContext() {
        return context;
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = create(name);
            if (platform != null) {
                platforms.put(name, platform);
            }
        }
        return platform;
    }

    public static Platform[] getPlatformList() {
        String[] names = {SinaWeibo.NAME, QQ.NAME, QZone.NAME, Wechat.NAME, WechatMoments.NAME};
        Platform[] list = new Platform[names.length];
        for (int i = 0; i < names.length; i++) {
            list[i] = getPlatform(names[i]);
        }
        return list;
    }

    private static Platform create(String name) {
        if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        } else if (QQ.NAME.equals(name)) {
            return new QQ();
        } else if (QZone.NAME.equals(name)) {
            return new QZone();
        } else if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        }
        return null;
    }

    public static synchronized void logDemoEvent(int event, Platform platform) {
        events.add(event + ":" + (platform == null ? null : platform.getName()));
    }
}
