/*
 * Process-wide singleton that turns page events into calls on TaSdk's listener. A channel switch
 * goes out as onPageEnd, with the path and a pageName parameter. Leaving an article sends event
 * A0024 with a map built by TRSExtrasBuilder, then extended with the duration, app id, page source
 * and type.
 */
package app.stats;

import android.content.Context;

import com.calbedor.ta.TaSdk;
import com.calbedor.ta.entity.TRSExtrasBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面统计：把页面切换等报给统计SDK
 */
public class PageTracker {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final PageTracker INSTANCE = new PageTracker();

    public static PageTracker getInstance() {
        return INSTANCE;
    }

    /** 切换频道：path 为经过的频道路径，name 为当前频道 */
    public void trackPageChange(Context context, String path, String name) {
        // A fresh map on each call, because it is handed to the SDK.
        Map<String, Object> params = new HashMap<>();
        params.put("pageName", name);
        TaSdk.getListener().onPageEnd(path, params);
    }

    /** 离开内容页：在页面停留的时长（毫秒）及所看的内容 */
    public void trackStayTime(Context context, int appId, String contentId, String title, long stayMillis,
                              String siteId, String pageSource, String url, String type) {
        Map<String, Object> params = new TRSExtrasBuilder().eventName("页面停留").pageType("文章详情页")
                .objectID(contentId).objectName(title).classifyID(siteId).outerUrl(url).build();
        // These keys are added to the map that build() returned, next to the builder's own fields;
        // stayMillis is passed on as milliseconds.
        params.put("duration", stayMillis);
        params.put("appid", appId);
        params.put("pageSource", pageSource);
        params.put("type", type);
        TaSdk.getListener().onEvent("A0024", params);
    }
}
