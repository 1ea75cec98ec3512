/*
 * Sets up process-wide libraries and singletons in onCreate, which runs before any activity is
 * created. The image loader is configured before screens load images. The request client gets its
 * base URL, cache callback and stored member id, so the first request already goes to the
 * configured server with the login restored. Activity lifecycle callbacks are registered here so
 * the foreground monitor sees every activity.
 */
package com.drabetro.cloud.base;

import android.app.Application;
import android.os.Environment;

import com.calbedor.ta.SdkConfig;
import com.calbedor.ta.TaSdk;
import com.drabetro.cloud.helper.AppForegroundMonitor;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.helper.RequestCacheManager;
import com.drabetro.cloud.helper.WebResCache;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.wondertek.cj_yun.R;

import java.io.File;

import cn.sharesdk.framework.ShareSDK;

/**
 * The program's Application: initialises what the app's parts expect to be initialised.
 */
public class CmsCloudApplication extends Application {

    /** 只在 Wi-Fi 下加载网络图片（个人中心的开关，存于 "isloadimage"） */
    public static boolean isOnlyWifiLoadImage;

    @Override
    public void onCreate() {
        super.onCreate();
        initTa();
        // Saved images go to the app-specific Pictures directory. The trailing slash lets callers
        // append a file name.
        AppConfig.IMAGE_FLODER_PATH = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/";
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        CTMediaCloudRequest.getInstance().setBaseUrl(getSetting(R.string.cms_base_url));
        RequestCacheManager.getInstance().init(this);
        // Initialised before its expired entries are cleared and its callback is handed to the
        // request client.
        RequestCacheManager.getInstance().clearExpiredCache();
        CTMediaCloudRequest.getInstance().setCacheCallback(RequestCacheManager.getInstance().getCacheCallback());
        // Restores the member id saved by AccountUtils, so a user who was logged in before a
        // restart still sends it with requests.
        CTMediaCloudRequest.getInstance().setMemberId(AccountUtils.getMemberId(this));
        ShareSDK.initSDK(this);
        WebResCache.initWebRes(this);
        registerActivityLifecycleCallbacks(AppForegroundMonitor.getInstance().getLifecycleCallbacks());
        // Defaults to false, so images load on any network until the user turns the switch on.
        isOnlyWifiLoadImage = XmlUtils.getInstance(this).getKeyBooleanValue("isloadimage", false);
    }

    private void initTa() {
        // Long.parseLong throws if the ta_mp_id setting is not a number, which stops onCreate
        // here.
        SdkConfig config = new SdkConfig.Builder(getSetting(R.string.ta_app_id),
                getSetting(R.string.ta_app_key), Long.parseLong(getSetting(R.string.ta_mp_id)))
                .setServerUrl(getSetting(R.string.ta_server_url))
                .build();
        TaSdk.init(this, config);
    }

    /**
     * A value of res/values/settings.xml; a system property of the same name overrides it
     * (the host's runner and the tests point the servers at their own loopback port).
     */
    public String getSetting(int resId) {
        return System.getProperty(getResources().getResourceEntryName(resId), getString(resId));
    }
}
