/*
 * Shows either a URL or an HTML string in a web view, with a bottom action bar and share data that
 * the page itself can supply. initData reads the page source from the arguments, and initView
 * wires the progress bar, the bottom bar, the "MediaClient" JavaScript bridge and the web and
 * chrome clients. loadContent then runs from afterViewInit, or on every tab resume when the
 * fragment sits in a second-level menu. After each page finishes, a script asks the page for its
 * share info and hands it to getShareInfo, which stores it in shareEntity for buildDetailEntity to
 * merge with the passed-in detail. Hiding the fragment records the time; showing it again after
 * more than five minutes rewinds its history and reloads it.
 */
package app.fragment;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.ShareEntity;
import com.drabetro.cloud.jssdk.JsSdk;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.OldNewsDetailBottomView;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.webview.PageFinishedListener;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.xjmty.kepingxian.R;

import app.stats.PageTracker;

import java.util.Objects;

/**
 * 网页
 */
public class LinkFragment extends BaseFragment implements LoadingView.OnFailedClickListener {
    private CmsWebView webView;
    private OldNewsDetailBottomView bottomView;
    private NewsDetailEntity newsDetail;

    private NewItem newItem;
    private JsSdk jsSdk;
    private ShareEntity shareEntity;

    private String url;
    private String html;
    private String siteId;
    /**
     * Read from the arguments with a default of 3; initView attaches the touch listener only when
     * a url exists and this differs from 3.
     */
    private int appId;
    private ProgressBar progressBar;

    /**
     * Defaults to true; when set, initView requests the "SYS_READ" points once per view creation.
     */
    private boolean countIntegral;
    private String pageSource;
    private ShareStateListener visibilityListener;
    /**
     * When true, onPageLoaded reports sharing as on for any loaded URL that differs from
     * lastLoadedUrl.
     */
    private boolean isNewspapers;
    /**
     * Seconds since the epoch. The value 0 means never paused, which keeps setUserVisibleHint from
     * running the five-minute reset.
     */
    private long lastPauseTime = 0;

    private LoadingView loadingView;
    /**
     * Starts empty, so any loaded URL counts as different until setLastUrl supplies one.
     */
    private String lastLoadedUrl = "";
    /**
     * When true, content loads on every onTabResumeFragment instead of once in afterViewInit.
     */
    private boolean isInSecondMenu;
    private ShareInfoListener shareListener;

    public interface ActionCallback {

        void execute();
    }

    public interface ShareStateListener {
        void onShareStateChanged(boolean isShare);
    }

    /**
     * Returns the cached item when the arguments supplied one or an earlier call built it.
     * Otherwise it builds one from newsDetail, or from the raw url alone when there is no detail.
     * Caching it means the bottom bar listener, which mutates it, and onDestroy all see the same
     * object.
     */
    private NewItem buildNewItem() {
        if (newItem != null) {
            return newItem;
        }
        newItem = new NewItem();
        newItem.setAppid(appId);
        if (newsDetail == null) {
            newItem.setUrl(url);
        } else {
            newItem.setContentid(newsDetail.getContentid() + "");
            newItem.setSiteid(newsDetail.getSharesiteId());
            // A poster id of 0 is treated as unset and leaves the NewItem default in place.
            if (newsDetail.getPoster_id() != 0) {
                newItem.setPoster_id(newsDetail.getPoster_id());
            }
            newItem.setUrl(newsDetail.getUrl());
            newItem.setTitle(newsDetail.getTitle());
            newItem.setThumb(newsDetail.getThumb());
        }
        return newItem;
    }

    private NewsDetailEntity buildDetailEntity() {
        if (webView.getUrl() == null) {
            return null;
        }
        NewsDetailEntity entity = newsDetail;
        if (webView.canGoBackPage() || newsDetail == null) {
            entity = new NewsDetailEntity();
            String title = "";
            if (TextUtils.isEmpty(webView.getTitle())) {
                //如果网页没有Title，则使用newsDetail中的标题
                if (newsDetail != null && !TextUtils.isEmpty(newsDetail.getTitle())) {
                    title = newsDetail.getTitle();
                } else {
                    title = webView.getUrl();
                }
            } else {
                title = webView.getTitle();
            }
            entity.setTitle(title);
            entity.setShare_url(webView.getUrl());
            entity.setShare_image(shareImage);
            // The summary copies whichever title was just chosen.
            entity.setSummary(entity.getTitle());
        }
        // Each field from the page wins when it is non-empty. The page's content fills both the
        // content and the summary.
        if (shareEntity != null) {
            //网页没给的项用newsDetail的，没有newsDetail时用网页本身的
            NewsDetailEntity fallback = newsDetail == null ? entity : newsDetail;
            entity.setTitle(TextUtils.isEmpty(shareEntity.getTitle()) ? fallback.getTitle() :
                    shareEntity.getTitle());
            entity.setShare_url(TextUtils.isEmpty(shareEntity.getUrl()) ? fallback
                    .getShare_url() : shareEntity.getUrl());
            entity.setShare_image(TextUtils.isEmpty(shareEntity.getImage()) ? fallback
                    .getShare_image() : shareEntity.getImage());
            entity.setContent(TextUtils.isEmpty(shareEntity.getContent()) ? fallback
                    .getContent() : shareEntity.getContent());
            entity.setSummary(TextUtils.isEmpty(shareEntity.getContent()) ? fallback
                    .getSummary() : shareEntity.getContent());
        }
        // The content id always comes from the passed detail, even after navigating to other
        // pages.
        if (newsDetail != null) {
            entity.setContentid(newsDetail.getContentid());
        }

        return entity;
    }

    /**
     * A url takes priority over html. If both are empty, nothing is loaded. HTML loads with a null
     * base URL and "about:blank" as its history URL.
     */
    private void loadContent() {
        if (webView == null) {
            return;
        }
        if (!StringUtils.isEmpty(url)) {
            webView.loadPage(url);
        } else if (!StringUtils.isEmpty(html)) {
            webView.loadHtmlData(null, html, "text/html", "UTF-8", "about:blank");
        }
    }

    /**
     * Taken from newsDetail in initData; used as the share image of freshly built entities.
     */
    private String shareImage;

    /**
     * Must run after bottomView.setNewItem(buildNewItem()), because getNewItem dereferences the
     * field. Each call overwrites the app id, the current page URL and the site id on the shared
     * item before returning it.
     */
    private void bindBottomListener() {
        OldNewsDetailBottomView.BottomViewListener listener = Objects.requireNonNull(bottomView).new BottomViewListener() {
            @Override
            public NewItem getNewItem() {
                newItem.setAppid(appId);
                newItem.setUrl(webView.getUrl());
                newItem.setSiteid(siteId);
                return newItem;
            }

            @Override
            public void onRefresh() {
                webView.reloadPage();
            }
        };

        bottomView.setNewsDetailBottomViewListener(listener);
    }

    private com.drabetro.cloud.webview.CmsWebChromeClient chromeClient;

    /**
     * Needs progressBar and webView, so it must run after initView has found them.
     */
    private void initChromeClient() {
        chromeClient = new com.drabetro.cloud.webview.CmsWebChromeClient(currentActivity, this,
                progressBar, webView);
        webView.setWebChromeClient(chromeClient);
    }

    /**
     * 初始化JsSdk和WebViewClient
     */
    private void initWebViewClient() {
        // The NewItem given to JsSdk is a separate local object, not the field. Its page source
        // joins the two parts: pageSource "x" and title "T" give "x/T"; an empty pageSource gives
        // just "T".
        jsSdk = new JsSdk(currentActivity, webView);
        String title = newsDetail == null ? "" : newsDetail.getTitle();
        NewItem newItem = new NewItem();
        newItem.setPageSource(StringUtils.isEmpty(pageSource) ? title : pageSource + "/" + title);
        newItem.setContentid(newsDetail == null || TextUtils.isEmpty(newsDetail
                .getContentid()) ? "" : newsDetail.getContentid());
        newItem.setTitle(title);
        newItem.setAppid(appId);
        newItem.setUrl(url);
        jsSdk.setItem(newItem);
        com.drabetro.cloud.webview.CmsWebViewClient webViewClient = new com.drabetro.cloud.webview.CmsWebViewClient(currentActivity, jsSdk, progressBar) {
            @Override
            public void onPageLoaded(CmsWebView view, String url) {
                super.onPageLoaded(view, url);
                if (visibilityListener == null) {
                    return;
                }
                // Runs after every load and reports true only for newspaper pages whose URL
                // differs from lastLoadedUrl, false otherwise.
                if (isNewspapers && !lastLoadedUrl.equals(url)) {
                    visibilityListener.onShareStateChanged(true);
                } else {
                    visibilityListener.onShareStateChanged(false);
                }
            }

            @Override
            public boolean onUrlLoading(CmsWebView view, String url) {
                return super.onUrlLoading(view, url);
            }
        };
        webViewClient.setChangeViewByLink(changeViewByLink);
        webViewClient.setPageFinishedListener(new PageFinishedListener() {
            @Override
            public void onPageFinished(CmsWebView view, String url) {
                // Runs on every finished page. If the page defines a getShareInfo function, its
                // result goes through the MediaClient bridge into this fragment's getShareInfo.
                view.loadPage("javascript:if(typeof getShareInfo!='undefined' && getShareInfo instanceof Function){MediaClient.getShareInfo(getShareInfo());}");
            }
        });
        webView.setWebViewClient(webViewClient);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Exposed to page script through the "MediaClient" bridge registered in initView; it always
     * answers true.
     */
    @JavascriptInterface
    public boolean isClient() {
        return true;
    }

    @Override
    protected void afterViewInit() {
        if (!isInSecondMenu) {
            loadContent();
        }
    }

    /**
     * Page script calls this on a JavaScript bridge thread, so listener calls are posted with
     * runOnUiThread. Empty info with a listener set reports no info and keeps the earlier
     * shareEntity. Unparsable JSON leaves shareEntity null and notifies no one.
     */
    @JavascriptInterface
    public void getShareInfo(String shareInfo) {
        if (StringUtils.isEmpty(shareInfo) && shareListener != null) {
            currentActivity.runOnUiThread(() -> shareListener.onShareInfo(false, null));
            return;
        }
        // Cleared before parsing, so a failed parse does not leave the previous page's share data
        // in place.
        shareEntity = null;
        try {
            shareEntity = FastJsonTools.createJsonBean(shareInfo, ShareEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (shareEntity == null || shareListener == null) {
            return;
        }
        // The final copy makes the posted Runnable deliver this parse even if a later call
        // replaces shareEntity before it runs.
        final ShareEntity entity = shareEntity;
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareListener.onShareInfo(true, entity);
            }
        });
    }

    public interface ShareInfoListener {
        void onShareInfo(boolean hasInfo, ShareEntity entity);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // A serialized "entity" argument below replaces this url with the entity's own URL.
            url = (String) getArguments().get("url");
            html = (String) getArguments().get("html");
            newsDetail = (NewsDetailEntity) getArguments().getSerializable("entity");
            siteId = getArguments().getString("siteid");
            appId = getArguments().getInt("appid", 3);
            countIntegral = getArguments().getBoolean("isCountIntegarl", true);
            pageSource = getArguments().getString("pageSource");
            if (newsDetail != null) {
                url = newsDetail.getUrl();
                shareImage = newsDetail.getShare_image();
            }
            newItem = (NewItem) getArguments().getSerializable("newItem");
            isInSecondMenu = getArguments().getBoolean("isInSecondMenu", false);
            isNewspapers = getArguments().getBoolean("isNewspapers", false);
        }
        // Starts the stay-time measurement that onDestroy reports.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(this);
        webView = findView(com.wondertek.cj_yun.R.id.link_webview);
        progressBar = findView(com.wondertek.cj_yun.R.id.link_progressbar);
        progressBar.setVisibility(View.INVISIBLE);
        LayerDrawable progressDrawable = (LayerDrawable) getResources()
                .getDrawable(com.wondertek.cj_yun.R.drawable.horizontal_progressbar_linkfragment);
        progressDrawable.getDrawable(0).setColorFilter(ActivityUtils.getThemeColor(currentActivity),
                PorterDuff.Mode.SRC_ATOP);
        progressBar.setProgressDrawable(progressDrawable);
        if (!StringUtils.isEmpty(url) && appId != 3) {
            webView.setOnTouchListener(this);
        }
        bottomView = findView(com.wondertek.cj_yun.R.id.newsdetail_bottom_layout);
        // The bottom view gets its item before initBottomView and the listener binding.
        // buildDetailEntity is usually null here, because nothing has loaded yet.
        bottomView.setNewItem(buildNewItem());
        bottomView.initBottomView();
        bindBottomListener();
        bottomView.bindWebView(webView, buildDetailEntity(), currentView);
        // The bridge is registered before the clients are set. Loading only starts later, in
        // afterViewInit or onTabResumeFragment.
        webView.addJsInterface(this, "MediaClient");
        progressBar.setVisibility(View.VISIBLE);
        initWebViewClient();
        initChromeClient();
        if (countIntegral) {
            ActivityUtils.getIntegarl(currentActivity, "SYS_READ");
        }
    }

    private long startTime;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webView != null) {
            webView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stay time is reported only when a newItem exists. It is measured in milliseconds since
        // initData, and the content id is sent as empty when there is no detail.
        if (newItem != null) {
            PageTracker.getInstance().trackStayTime(currentActivity, appId,
                    newsDetail != null ? newsDetail.getContentid() + "" : "", newItem
                            .getTitle(), System.currentTimeMillis() - startTime,
                    siteId, pageSource, webView.getUrl(), "0");
        }
        if (webView != null) {
            webView.releaseWebView();
        }
        if (this.jsSdk != null)
            jsSdk.unregister();
    }

    @Override
    public void onPause() {
        super.onPause();
        onTabPauseFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeWebView();
        }
    }

    @Override
    public void onTabPauseFragment() {
        super.onTabPauseFragment();
        if (webView != null) {
            // Stored in seconds so it can be compared with the 300-second limit in
            // setUserVisibleHint.
            lastPauseTime = System.currentTimeMillis() / 1000;
            webView.pauseWebView();
        }
    }

    @Override
    public void onTabResumeFragment() {
        // Second-menu fragments reload their initial content on every resume, not just the first.
        if (isInSecondMenu) {
            loadContent();
        }
        if (webView != null) {
            webView.resumeWebView();
        }
    }

    @Override
    public void pauseWebView() {
        super.pauseWebView();
        onTabPauseFragment();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The superclass is called only while attached to an activity, but the pause and resume
        // below still run either way.
        if (currentActivity != null) {
            super.setUserVisibleHint(isVisibleToUser);
        }
        if (isVisibleToUser) {
            long nowTime = System.currentTimeMillis() / 1000;
            // Fires only after more than 300 seconds hidden. Example: paused at 1000 and shown at
            // 1301 rewinds all history and reloads; shown at 1300 does nothing. With no back
            // history, nothing is reloaded.
            if (lastPauseTime != 0 && nowTime - lastPauseTime > 60 * 5) {
                if (webView != null && webView.canGoBackPage()) {
                    while (webView.canGoBackPage()) {
                        webView.goBackPage();
                    }
                    webView.reloadPage();
                }
            }
            onTabResumeFragment();
        } else {
            onTabPauseFragment();
            // Recorded here as well, so the hide time is kept even when there is no web view yet.
            lastPauseTime = System.currentTimeMillis() / 1000;
        }
    }

    public void setShareListener(ShareInfoListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setVisibilityListener(ShareStateListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    /**
     * Sets the URL that onPageLoaded compares against when deciding the share state.
     */
    public void setLastUrl(String lastUrl) {
        this.lastLoadedUrl = lastUrl;
    }

    @Override
    protected int getLayoutId() {
        return com.wondertek.cj_yun.R.layout.fragment_link;
    }

    public CmsWebView getWebView() {
        return webView;
    }

    /**
     * Rebuilds the share entity, so share info received since the last call reaches the bottom
     * bar.
     */
    public void refreshBottomView() {
        bottomView.setNewsDetail(buildDetailEntity(), appId);
        bottomView.refreshState();
    }

    /**
     * Ignored before the view exists or for empty URLs.
     */
    public void loadUrl(String url) {
        if (webView == null || StringUtils.isEmpty(url)) {
            return;
        }
        webView.loadPage(url);
    }

    /**
     * Retrying loads the fragment's initial url or html again, not the current page.
     */
    @Override
    public void onFailedClick() {
        loadContent();
    }
}
