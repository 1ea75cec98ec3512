/*
 * Shared, lazily created helper that pushes HTML into a CmsWebView. It builds javascript: URLs
 * that call page functions and passes them to loadJavascript. It also cancels any outstanding
 * requests on three OpenCmsClient fields, skipping any that are null.
 */
package com.drabetro.cloud.helper;

import android.content.Context;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.ctmediacloud.OpenCmsClient;

/**
 * Cms标准web帮助类
 */
public class CmsWebHelper {
    private static CmsWebHelper instance = null;
    private OpenCmsClient firstClient;
    private OpenCmsClient secondClient;
    private OpenCmsClient thirdClient;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CmsWebHelper getInstance() {
        if (instance == null) {
            instance = new CmsWebHelper();
        }
        return instance;
    }

    /**
     * 广告位cms接口
     */
    public void injectAdHtml(CmsWebView webView, String html) {
        // The html argument is inserted verbatim as the argument of ad_html. It must already be a
        // valid JavaScript expression, such as a quoted string, or the script will not parse.
        StringBuilder builder = new StringBuilder()
                .append("javascript:ad_html(")
                .append(html)
                .append(")");
        webView.loadJavascript(builder.toString());
    }

    /**
     * 相关阅读
     */
    public void injectRelateHtml(CmsWebView webView, String html) {
        // Same construction as injectAdHtml, but it calls relateread_html with the argument
        // inserted verbatim.
        StringBuilder builder = new StringBuilder()
                .append("javascript:relateread_html(")
                .append(html)
                .append(")");
        webView.loadJavascript(builder.toString());
    }

    /**
     * 取消所有接口
     */
    public void cancelAllRequests() {
        // Each client is checked for null before cancelRequests, so clients that were never set
        // are skipped.
        if (firstClient != null) {
            firstClient.cancelRequests();
        }
        if (secondClient != null) {
            secondClient.cancelRequests();
        }
        if (thirdClient != null) {
            thirdClient.cancelRequests();
        }
    }

    public void handleItem(Context context, NewItem item, final ItemCallback callback) {
    }

    /**
     * 处理列表数据接口回调
     */
    public interface ItemCallback {
    }
}
