/*
 * Article detail screen whose initView builds a ListView with the article web view as its header
 * and comments as its rows. It also wires the bottom bar and a JS bridge to that web view, and
 * installs a web client that routes scheme links to NewsLinkHelper. afterViewInit starts the
 * content request. showContent stores the result, binds the bottom bar, loads HTML built from the
 * template resource URL, then shows the guide and refreshes the comments. onAction maps link types
 * from the page to share, praise, collect, comments or an external player.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.drabetro.cloud.adapters.CommentAdapter;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.helper.ContentRequester;
import com.drabetro.cloud.helper.DetailNewsGuideHelper;
import com.drabetro.cloud.helper.NewsLinkHelper;
import com.drabetro.cloud.helper.PropertySubscribeHelper;
import com.drabetro.cloud.helper.ShareDialogHelper;
import com.drabetro.cloud.jssdk.JsSdk;
import com.drabetro.cloud.views.ArticleWebView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.OldNewsDetailBottomView;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.webview.CmsWebViewClient;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.wondertek.cj_yun.R;

/**
 * 文章详情（appid 1）：取内容，在文章网页里按站点的文章资源显示，加载完注入字体、收藏、点赞、关注的状态；
 * 下面是评论（分页到 cmt_sum），底栏收藏、点赞、分享、评论
 */
public class NewsDetailActivity extends BaseNewsSDetailActivity implements NewsLinkHelper.LinkActionListener {

    private LoadingView loadingView;
    private OldNewsDetailBottomView bottomView;
    private NewsDetailEntity detail;
    private JsSdk jsSdk;
    private OpenCmsClient contentClient;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected void initView() {
        // newItem comes from the base class; without it nothing is set up here, and afterViewInit
        // skips loading as well.
        if (newItem == null) {
            return;
        }
        super.initView();
        findView(R.id.title_back).setOnClickListener(this);
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(this::loadContent);
        ListView listView = (ListView) findView(R.id.news_detail_listview);
        View header = LayoutInflater.from(this).inflate(R.layout.news_detail_header, listView, false);
        webView = header.findViewById(R.id.article_webview);
        // The article scrolls as the list header, so the comments follow it in one scroll.
        listView.addHeaderView(header);
        commentAdapter = new CommentAdapter(this);
        listView.setAdapter(commentAdapter);
        bottomView = (OldNewsDetailBottomView) findView(R.id.newsdetail_bottom_layout);
        bottomView.setNewItem(newItem);
        bottomView.initBottomView();
        jsSdk = new JsSdk(this, webView);
        jsSdk.setItem(newItem);
        CmsWebViewClient client = new CmsWebViewClient(this, jsSdk, null) {
            @Override
            public boolean onUrlLoading(CmsWebView view, String url) {
                if (url.contains("cmscloud") || url.contains("cloudcmstopvideo://")) {
                    NewsLinkHelper.handleSchemeLink(activity, newItem, url, NewsDetailActivity.this);
                    return true;
                }
                return super.onUrlLoading(view, url);
            }
        };
        // Runs on every page finish, so the scripts and follow state are applied again if the page
        // reloads.
        client.setPageFinishedListener((view, url) -> {
            NewsLinkHelper.injectArticleScripts(activity, newItem, view, bottomView);
            PropertySubscribeHelper.checkFollowState(activity, newItem, view);
        });
        webView.setWebViewClient(client);
    }

    @Override
    protected void afterViewInit() {
        if (newItem != null) {
            loadContent();
        }
    }

    private void loadContent() {
        // The retry button calls this method again, which replaces contentClient with the new
        // request.
        loadingView.showLoading();
        contentClient = ContentRequester.getInstance().requestContent(this, newItem, new ContentRequester.ContentCallback() {
            @Override
            public void onSuccess(NewsDetailEntity data) {
                showContent(data);
            }

            @Override
            public void onError(int code, String msg) {
                // 4004 shows the empty state; any other error code, and any transport failure,
                // shows the failed state.
                if (code == 4004) {
                    loadingView.showEmpty();
                } else {
                    loadingView.showFailed();
                }
            }

            @Override
            public void onFailure(String msg) {
                loadingView.showFailed();
            }
        });
    }

    private void showContent(NewsDetailEntity data) {
        detail = data;
        // appId comes from the base class and is copied onto the entity before the bottom bar
        // binds it.
        detail.appId = appId;
        loadingView.showContent();
        bottomView.bindWebView(webView, detail, null);
        // res is the base URL and the prefix of the stylesheet and script paths, for example res +
        // "/assets/v2/output/article_v5.min.css".
        String res = TemplateManager.getResUrl(this);
        // The title is HTML-escaped, and a null title prints as "null" through String.valueOf; the
        // content is inserted as raw HTML, or as nothing when null.
        webView.loadHtmlData(res, "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<link rel=\"stylesheet\" href=\"" + res + "/assets/v2/output/article_v5.min.css\">"
                + "<script src=\"" + res + "/assets/v2/js/jquery.js\"></script><script src=\"" + res + "\"></script>"
                + "<script src=\"" + res + "/assets/v2/output/article_v5.min.js\"></script></head><body>"
                + "<h1>" + TextUtils.htmlEncode(String.valueOf(data.getTitle())) + "</h1>" + (data.getContent() == null ? "" : data.getContent())
                + "<p><a id=\"collect_btn\" href=\"cmscloudcollect://\"></a> <a id=\"praise_btn\" href=\"cmscloudpraise://\"></a></p>"
                + "</body></html>", "text/html", "UTF-8", null);
        DetailNewsGuideHelper.showDetailNewsGuide(this);
        // Comments load only after the content arrives, so a failed content load leaves the
        // comment list empty.
        refreshComments();
    }

    /** 文章里的链接：1 分享，2 点赞，3 收藏，4 评论，5 视频，6 音频 */
    @Override
    public void onAction(int type, String url) {
        switch (type) {
            case 1:
                ShareDialogHelper.showOldBottomShareDialog(this, detail, bottomView);
                break;
            case 2:
                bottomView.praise();
                break;
            case 3:
                bottomView.collect();
                break;
            case 4:
                startActivity(new Intent(this, CommentFloorListFourActivity.class).putExtra("newItem", newItem));
                break;
            default:
                startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), type == 5 ? "video/*" : "audio/*"));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        finishActi(this, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either field is still null if initView returned early for a missing item, or before any
        // load ran, hence the checks.
        if (contentClient != null) {
            contentClient.cancelRequests();
        }
        if (jsSdk != null) {
            jsSdk.unregister();
        }
    }
}
