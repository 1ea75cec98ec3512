/*
 * Routes a WebView's loads: each url goes to JsSdk first, and links it does not claim load in
 * place, with http and https ones also telling the channel container. Resource requests are
 * answered from WebResCache when an activity is present. Page start and finish toggle the
 * CmsWebView's loaded flag and the progress bar, and at finish the onPageLoaded hook runs before
 * the PageFinishedListener.
 */
package com.drabetro.cloud.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.helper.WebResCache;
import com.drabetro.cloud.jssdk.JsSdk;

/**
 * 网页的加载：cloudjs:// 交给 JsSdk，文章资源从本地缓存答复，记下页面是否加载完并通知监听者
 */
public class CmsWebViewClient extends WebViewClient {

    private final Activity activity;
    private final JsSdk jsSdk;
    private final ProgressBar progressBar;
    private PageFinishedListener pageFinishedListener;
    private BaseFragment.ChangeViewByLink changeViewByLink;

    public CmsWebViewClient(Activity activity, JsSdk jsSdk, ProgressBar progressBar) {
        this.activity = activity;
        this.jsSdk = jsSdk;
        this.progressBar = progressBar;
    }

    public void setPageFinishedListener(PageFinishedListener pageFinishedListener) {
        this.pageFinishedListener = pageFinishedListener;
    }

    /** 网页频道里打开了另一个网址时通知频道容器 */
    public void setChangeViewByLink(BaseFragment.ChangeViewByLink changeViewByLink) {
        this.changeViewByLink = changeViewByLink;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Each callback here assumes the client is attached to a CmsWebView; the cast fails
        // otherwise.
        return onUrlLoading((CmsWebView) view, url);
    }

    /** 网页要打开 url：处理了返回 true，否则在本页打开 */
    public boolean onUrlLoading(CmsWebView view, String url) {
        // Returning true cancels the WebView's own load, and a url that JsSdk claims never reaches
        // the channel check below.
        if (jsSdk != null && jsSdk.handleUrl(url)) {
            return true;
        }
        if (changeViewByLink != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            changeViewByLink.onChannelChanged();
        }
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // A null answer lets the WebView fetch the resource from the network; with no activity
        // nothing is looked up.
        return activity == null ? null : WebResCache.interceptRequest(activity, request.getUrl().toString());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        ((CmsWebView) view).setPageLoaded(false);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        ((CmsWebView) view).setPageLoaded(true);
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        // The subclass hook runs before the listener, so its work is finished by the time the
        // listener is told.
        onPageLoaded((CmsWebView) view, url);
        if (pageFinishedListener != null) {
            pageFinishedListener.onPageFinished((CmsWebView) view, url);
        }
    }

    /** 页面加载完（子类可加处理） */
    public void onPageLoaded(CmsWebView view, String url) {
    }
}
