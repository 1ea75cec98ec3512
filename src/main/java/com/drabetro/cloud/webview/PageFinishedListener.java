/*
 * Callback for a finished page load, given the CmsWebView and its url.
 */
package com.drabetro.cloud.webview;

/**
 * 网页加载完成
 */
public interface PageFinishedListener {
    void onPageFinished(CmsWebView view, String url);
}
