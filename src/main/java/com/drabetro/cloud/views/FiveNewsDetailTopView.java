/*
 * Top bar holding the shown article entity and its web view; refreshFontSize applies the saved
 * font-size setting by running a script function inside that web view.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.webview.CmsWebView;

/**
 * 第五套模板的详情页顶栏：所示的内容和网页，更多操作里改字体大小
 */
public class FiveNewsDetailTopView extends LinearLayout {

    /** 文章页按字体大小（0–3）调用的脚本函数 */
    private static final String[] FONT_SIZE_SCRIPTS = {"smallSize", "middleSize", "bigSize", "biggerSize"};

    private NewsDetailEntity newsDetailEntity;
    private CmsWebView webView;

    public FiveNewsDetailTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsDetailEntity getNewsDetailEntity() {
        return newsDetailEntity;
    }

    public CmsWebView getWebView() {
        return webView;
    }

    /** 文章页按设置的字体大小重排 */
    public void refreshFontSize() {
        // With no web view, nothing happens.
        if (webView != null) {
            // The saved size indexes FONT_SIZE_SCRIPTS, so size 2 loads "javascript:bigSize()"; a
            // value outside 0–3 throws ArrayIndexOutOfBoundsException.
            webView.loadUrl("javascript:" + FONT_SIZE_SCRIPTS[SharePreferenceHelper.getNewsDetailFontSize(getContext())] + "()");
        }
    }
}
