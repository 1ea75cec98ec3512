/*
 * Drives the detail page's bottom bar: it keeps collected and praised flags for the current item,
 * shows them on the inflated buttons and mirrors each change into the bound web page by calling
 * its collected(), uncollect() or praised() script. Collecting flips the flag first, then writes
 * it to the server when signed in or to the local table otherwise, and a server failure flips it
 * back; praising is one-way. The current item comes from the listener when one is set, else from
 * setNewItem.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.CommentFloorListFourActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.entities.CollectData;
import com.drabetro.cloud.entities.Collection;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.ZanData;
import com.drabetro.cloud.helper.CollectHelper;
import com.drabetro.cloud.helper.ShareDialogHelper;
import com.drabetro.cloud.helper.ZanQuery;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;

import dbkit.sqlite.core.helper.DbManager;
import dbkit.sqlite.core.helper.OrmHelper;

/**
 * 详情页底栏：评论、收藏、点赞、分享。收藏：登录后存在服务器，未登录时存在本地 "collects" 表（登录后上传）；
 * 点赞存在本地 "zans" 表。分享面板里的选项即收藏。
 */
public class OldNewsDetailBottomView extends LinearLayout implements View.OnClickListener {

    /** 宿主给出底栏所示的内容（网页里可能已换了页面）和刷新 */
    public abstract class BottomViewListener {
        /**
         * Being an inner (non-static) class, an implementation is created through an instance of
         * this view; getNewItem is asked on every action, so it can name whatever page the web
         * view now shows.
         */
        public abstract NewItem getNewItem();

        public abstract void onRefresh();
    }

    private CmsWebView webView;
    private NewItem newItem;
    private NewsDetailEntity newsDetail;
    private BottomViewListener listener;
    private boolean collected;
    private boolean praised;
    private TextView collectView;
    private TextView praiseView;

    public OldNewsDetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNewItem(NewItem newItem) {
        this.newItem = newItem;
    }

    /**
     * Must run before the buttons show anything: until then collectView is null and showState does
     * nothing.
     */
    public void initBottomView() {
        LayoutInflater.from(getContext()).inflate(R.layout.news_detail_bottom_view, this, true);
        collectView = findViewById(R.id.bottom_collect);
        praiseView = findViewById(R.id.bottom_praise);
        findViewById(R.id.bottom_comment).setOnClickListener(this);
        findViewById(R.id.bottom_share).setOnClickListener(this);
        collectView.setOnClickListener(this);
        praiseView.setOnClickListener(this);
    }

    public void setNewsDetailBottomViewListener(BottomViewListener listener) {
        this.listener = listener;
    }

    /**
     * Binding runs refreshState at once, so a bar that is already inflated shows the item's stored
     * state.
     */
    public void bindWebView(CmsWebView webView, NewsDetailEntity newsDetail, View parent) {
        this.webView = webView;
        this.newsDetail = newsDetail;
        refreshState();
    }

    public void setNewsDetail(NewsDetailEntity newsDetail, int appId) {
        this.newsDetail = newsDetail;
        if (newsDetail != null) {
            newsDetail.appId = appId;
        }
    }

    private NewItem item() {
        return listener != null ? listener.getNewItem() : newItem;
    }

    /** 重新读收藏和点赞的状态 */
    public void refreshState() {
        NewItem item = item();
        if (item == null) {
            return;
        }
        if (!TextUtils.isEmpty(item.getContentid())) {
            // An item with a content id is looked up by content and site id, otherwise by url; an
            // item with neither counts as not praised.
            praised = ZanQuery.queryZanBySite(getContext(), new OrmHelper<>(getContext()), item.getContentid(), item.getSiteid());
        } else {
            praised = !TextUtils.isEmpty(item.getUrl()) && ZanQuery.queryZanByUrl(getContext(), new OrmHelper<>(getContext()), item.getUrl());
        }
        if (AccountUtils.isLogin(getContext())) {
            // When signed in, the server's answer arrives later: showState below first shows the
            // old collected flag, the callback then corrects it, and on failure the old flag
            // stays.
            CollectHelper.checkCollected(item.getContentid(), item.getSiteid(), item.getAppid(), item.getTitle(), item.getThumb(),
                    new CmsSubscriber<Collection>(getContext()) {
                        @Override
                        public void onSuccess(Collection collection) {
                            collected = collection.isCollected();
                            showState();
                        }

                        @Override
                        public void onFailure(String message) {
                        }
                    });
        } else {
            // Signed out, an item counts as collected when a row with its content id exists in the
            // local collects table.
            collected = DbManager.getInstance(getContext()).isExist(new OrmHelper<>(getContext()), CollectData.class, "collects",
                    " where contentid = ?", new String[]{String.valueOf(item.getContentid())});
        }
        showState();
    }

    private void showState() {
        // The null check covers calls before initBottomView; praiseView is found in the same step,
        // so it is set whenever collectView is.
        if (collectView != null) {
            collectView.setSelected(collected);
            collectView.setText(collected ? R.string.collected : R.string.collect);
            praiseView.setSelected(praised);
        }
    }

    public boolean isCollected() {
        return collected;
    }

    public boolean isPraised() {
        return praised;
    }

    public CmsWebView getWebView() {
        return webView;
    }

    /** 分享面板里的选项：收藏 */
    public boolean isOptionOn() {
        // The share dialog reads and toggles this option, so toggling it there does the same as
        // pressing the collect button.
        return collected;
    }

    public void toggleOption() {
        collect();
    }

    /** 收藏或取消收藏，网页随之更新 */
    public void collect() {
        NewItem item = item();
        if (item == null) {
            return;
        }
        // The flag flips before any request, so the button and the page change at once, whatever
        // the outcome.
        collected = !collected;
        if (AccountUtils.isLogin(getContext())) {
            CmsSubscriber<Object> answer = new CmsSubscriber<Object>(getContext()) {
                @Override
                public void onSuccess(Object o) {
                }

                @Override
                public void onFailure(String message) {
                    // 服务器没有记下：收藏状态、按钮和网页退回
                    collected = !collected;
                    showState();
                    if (webView != null) {
                        webView.loadJavascript(collected ? "javascript:collected()" : "javascript:uncollect()");
                    }
                }
            };
            // The new flag picks the request: true adds the item, false cancels it; both share one
            // callback that undoes the flip on failure.
            if (collected) {
                CollectHelper.addCollect(getContext(), item, answer);
            } else {
                CollectHelper.cancelCollect(item.getContentid(), item.getSiteid(), item.getAppid(), item.getTitle(), item.getThumb(), answer);
            }
        } else if (collected) {
            // Signed out, a collect stores the item's ids, title, thumb and url in the local table
            // that refreshState reads.
            CollectData data = new CollectData();
            data.setContentid(item.getContentid());
            data.setSiteid(item.getSiteid());
            data.setAppid(item.getAppid());
            data.setTitle(item.getTitle());
            data.setThumb(item.getThumb());
            data.setUrl(item.getUrl());
            DbManager.getInstance(getContext()).saveEntity(new OrmHelper<>(getContext()), data);
        } else {
            DbManager.getInstance(getContext()).deleteWhere(new OrmHelper<>(getContext()), CollectData.class,
                    " where contentid = ?", new String[]{String.valueOf(item.getContentid())});
        }
        showState();
        if (webView != null) {
            webView.loadJavascript(collected ? "javascript:collected()" : "javascript:uncollect()");
        }
    }

    /** 点赞（每条一次），记在本地并计数 */
    public void praise() {
        NewItem item = item();
        // Praising happens once per item: when the flag is already set, nothing is saved, counted
        // or sent.
        if (item == null || praised) {
            return;
        }
        praised = true;
        // The saved row is what refreshState later finds, so the praise still shows when the page
        // is opened again.
        DbManager.getInstance(getContext()).saveEntity(new OrmHelper<>(getContext()),
                new ZanData(item.getContentid(), item.getSiteid(), item.getUrl()));
        // requestTj runs in the background and ignores both the answer and any failure, so the
        // praise stays even if counting fails.
        CTMediaCloudRequest.getInstance().requestTj(item.getContentid(), item.getAppid(), AppConfig.TJs[0]);
        showState();
        if (webView != null) {
            webView.loadJavascript("javascript:praised()");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bottom_collect) {
            collect();
        } else if (v.getId() == R.id.bottom_praise) {
            praise();
        } else if (v.getId() == R.id.bottom_share) {
            ShareDialogHelper.showOldBottomShareDialog(getContext(), newsDetail, this);
        } else if (v.getId() == R.id.bottom_comment) {
            // The comment list receives item(), which is the listener's item when a listener is
            // set, under the "newItem" extra.
            getContext().startActivity(new Intent(getContext(), CommentFloorListFourActivity.class).putExtra("newItem", item()));
        }
    }
}
