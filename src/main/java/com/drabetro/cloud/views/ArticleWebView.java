/*
 * WebView for an article's body; it only passes the context and layout attributes through to
 * CmsWebView.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;

import com.drabetro.cloud.webview.CmsWebView;

/**
 * 文章详情的正文网页
 */
public class ArticleWebView extends CmsWebView {

    public ArticleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
