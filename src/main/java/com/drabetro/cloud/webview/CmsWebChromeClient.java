/*
 * Links a page to its screen. Load progress drives an optional progress bar. A page's file request
 * opens the system chooser under CmsWebView.FILE_CHOOSER_REQUEST, from the fragment when one was
 * given, else from the activity. The page's callback is parked in CmsWebView, so the host must
 * forward its onActivityResult to CmsWebView.handleActivityResult before the page gets its answer.
 */
package com.drabetro.cloud.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

/**
 * 网页的加载进度，和网页里的选文件：打开系统的选择界面，结果经宿主交回 CmsWebView
 */
public class CmsWebChromeClient extends WebChromeClient {

    private final Activity activity;
    private final Fragment fragment;
    private final ProgressBar progressBar;
    private final CmsWebView webView;

    public CmsWebChromeClient(Activity activity, Fragment fragment, ProgressBar progressBar, CmsWebView webView) {
        this.activity = activity;
        this.fragment = fragment;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            // The bar shows until progress reaches 100, then hides but keeps its space (INVISIBLE,
            // not GONE).
            progressBar.setVisibility(newProgress >= 100 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        webView.setFileCallback(filePathCallback);
        try {
            if (fragment != null) {
                fragment.startActivityForResult(params.createIntent(), CmsWebView.FILE_CHOOSER_REQUEST);
            } else {
                activity.startActivityForResult(params.createIntent(), CmsWebView.FILE_CHOOSER_REQUEST);
            }
        } catch (ActivityNotFoundException e) {
            // nothing can pick a file: the page's request is answered empty
            webView.setFileCallback(null);
        }
        // Returning true tells WebView this client has taken the callback; it is answered later
        // through CmsWebView.
        return true;
    }
}
