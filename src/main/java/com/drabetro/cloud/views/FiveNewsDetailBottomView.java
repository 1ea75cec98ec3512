/*
 * Bottom bar exposing a web view reference and a boolean option that starts off and flips on each
 * toggleOption call; isOptionOn reads the current value.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.drabetro.cloud.webview.CmsWebView;

/**
 * 第五套模板的详情页底栏：所在页面的网页，分享面板里的选项（收藏）
 */
public class FiveNewsDetailBottomView extends LinearLayout {

    private CmsWebView webView;
    private boolean optionOn;

    public FiveNewsDetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CmsWebView getWebView() {
        return webView;
    }

    public boolean isOptionOn() {
        return optionOn;
    }

    public void toggleOption() {
        optionOn = !optionOn;
    }
}
