/*
 * Reports a user action, such as a share, to the CMS statistics request through one shared
 * instance; reportAction hands its action, content, site, link, extra and app id straight on.
 */
package d.a.a.d;

import android.content.Context;

import com.drabetro.ctmediacloud.CTMediaCloudRequest;

/**
 * 用户操作统计：把操作（分享等）报给 CMS 的统计接口
 */
public class ActionReporter {

    private static final ActionReporter INSTANCE = new ActionReporter();

    public static ActionReporter getInstance() {
        return INSTANCE;
    }

    /** 报告一次操作：action（如 "share"）、内容、站点、链接、附加信息、appid */
    public void reportAction(Context context, String action, String contentId, String siteId, String url, String extra, int appId, Object tag) {
        CTMediaCloudRequest.getInstance().requestActionReport(action, contentId, siteId, url, extra, appId);
    }
}
