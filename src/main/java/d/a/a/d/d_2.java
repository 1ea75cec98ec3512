package d.a.a.d;

import android.content.Context;

import com.drabetro.ctmediacloud.CTMediaCloudRequest;

/**
 * 用户操作统计：把操作（分享等）报给 CMS 的统计接口
 */
public class d_2 {

    private static final d_2 INSTANCE = new d_2();

    public static d_2 a() {
        return INSTANCE;
    }

    /** 报告一次操作：action（如 "share"）、内容、站点、链接、附加信息、appid */
    public void a(Context context, String action, String contentId, String siteId, String url, String extra, int appId, Object tag) {
        CTMediaCloudRequest.getInstance().requestActionReport(action, contentId, siteId, url, extra, appId);
    }
}
