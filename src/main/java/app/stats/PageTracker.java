package app.stats;

import android.content.Context;

import com.calbedor.ta.TaSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面统计：把页面切换等报给统计SDK
 */
public class PageTracker {

    private static final PageTracker INSTANCE = new PageTracker();

    public static PageTracker getInstance() {
        return INSTANCE;
    }

    /** 切换频道：path 为经过的频道路径，name 为当前频道 */
    public void trackPageChange(Context context, String path, String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageName", name);
        TaSdk.getListener().trackEventWithParams(path, params);
    }
}
