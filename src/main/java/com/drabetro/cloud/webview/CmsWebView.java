/*
 * WebView used across the app, with JavaScript on and a CmsWebViewClient set at construction; most
 * public methods forward to WebView. It holds a page-loaded flag, set only from within this
 * package, and at most one pending file-chooser callback. Each stored callback is answered no more
 * than once: by handleActivityResult, or with null when a newer request replaces it.
 */
package com.drabetro.cloud.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * 应用里显示网页的 WebView：记着当前页面是否已经加载完，网页选文件的结果由宿主界面交回
 */
public class CmsWebView extends WebView {

    /** 网页选文件时打开选择界面的请求码 */
    public static final int FILE_CHOOSER_REQUEST = 5173;

    private boolean pageLoaded;
    private ValueCallback<Uri[]> fileCallback;

    public CmsWebView(Context context) {
        this(context, null);
    }

    public CmsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new CmsWebViewClient(null, null, null));
    }

    public boolean isPageLoaded() {
        return pageLoaded;
    }

    void setPageLoaded(boolean pageLoaded) {
        this.pageLoaded = pageLoaded;
    }

    /** 打开网址；javascript: 在当前页面执行 */
    public void loadPage(String url) {
        if (url.startsWith("javascript:")) {
            loadJavascript(url);
        } else {
            loadUrl(url);
        }
    }

    /** 在当前页面执行脚本（可带 javascript: 前缀） */
    public void loadJavascript(String script) {
        // For example, "javascript:init()" runs init(); the script's result is dropped, as no
        // callback is given.
        evaluateJavascript(script.startsWith("javascript:") ? script.substring("javascript:".length()) : script, null);
    }

    public void loadHtmlData(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void addJsInterface(Object object, String name) {
        addJavascriptInterface(object, name);
    }

    public boolean canGoBackPage() {
        return canGoBack();
    }

    public void goBackPage() {
        goBack();
    }

    public void reloadPage() {
        reload();
    }

    public void resumeWebView() {
        onResume();
    }

    public void pauseWebView() {
        onPause();
    }

    public void releaseWebView() {
        stopLoading();
        // Loading is stopped before destroy; after this call the view must not be used again.
        destroy();
    }

    /** 网页要选文件：记下回调，由宿主的 onActivityResult 经 handleActivityResult 交回结果 */
    void setFileCallback(ValueCallback<Uri[]> fileCallback) {
        // A still-open earlier request is answered with null first, so that page is not left
        // waiting when a new chooser replaces it.
        if (this.fileCallback != null) {
            this.fileCallback.onReceiveValue(null);
        }
        this.fileCallback = fileCallback;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored, so a host can forward every result here.
        if (requestCode != FILE_CHOOSER_REQUEST || fileCallback == null) {
            return;
        }
        // A cancelled chooser, or a result with no Intent or no Uri, gives null; a picked file
        // gives a one-element array.
        Uri chosen = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        fileCallback.onReceiveValue(chosen == null ? null : new Uri[]{chosen});
        // Cleared so that a later or repeated result cannot answer the same callback twice.
        fileCallback = null;
    }
}
