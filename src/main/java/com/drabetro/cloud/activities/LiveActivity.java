/*
 * Lists live items page by page from CTMediaCloudRequest.liveList in a RecyclerView, with
 * pull-to-refresh and load-more. loadList is the single entry point for the initial load, refresh,
 * load-more and the retry on the failed view. It requests the page held in the page field, and
 * showLiveList advances that field only after a non-empty result is added. The first page drives
 * the full-screen loading, empty and failed states, while later pages only stop the spinners.
 * Tapping an item opens the news detail for it.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.adapters.BaseRecyclerAdapter;
import com.drabetro.cloud.adapters.LiveListAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.LiveListEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.wondertek.cj_yun.R;

public class LiveActivity extends BaseActivity implements com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener, BaseRecyclerAdapter.OnItemClickListener {

    private LoadingView loadingView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LiveListAdapter liveAdapter;
    /**
     * firstLoad picks the full loading view for the very first request; after that only the
     * loading flag is set, so existing content stays visible.
     */
    private boolean firstLoad = true;
    private int page = 1;
    private int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    private void finishRefreshing() {
        loadingView.setIsLoading(false);
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    private void loadList() {
        // The loading view's flag doubles as the in-flight guard. Refresh and load-more calls made
        // while a request is pending are dropped until finishRefreshing calls setIsLoading(false).
        if (loadingView.isLoading()) return;
        if (firstLoad) {
            loadingView.showLoading();
        } else {
            loadingView.setIsLoading(true);
        }
        CTMediaCloudRequest.getInstance().liveList(page, pageSize, LiveListEntity.class, new CmsSubscriber<LiveListEntity>(this) {
            @Override
            public void onSuccess(LiveListEntity data) {
                finishRefreshing();
                firstLoad = false;
                // An empty later page returns without advancing page, so the next load-more asks
                // for the same page again.
                if (data == null || data.getLists() == null || data.getLists().size() == 0) {
                    if (page == 1) {
                        loadingView.showEmpty();
                    }
                    return;
                }
                showLiveList(data);
            }

            @Override
            public void onFailure(String code) {
                showLoadFailed();
            }
        });
    }

    private void showLoadFailed() {
        finishRefreshing();
        // A failure past the first page keeps the list already shown and only stops the spinners.
        if (page == 1) {
            loadingView.showFailed();
        }
    }

    @Override
    protected void afterViewInit() {
        loadList();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        TitleView titleView = (TitleView) findView(com.xjmty.kepingxian.R.id.title_view);
        titleView.setTitle(R.string.live);

        refreshLayout = (SmartRefreshLayout) findView(com.xjmty.kepingxian.R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        liveAdapter = new LiveListAdapter(this);
        recyclerView.setAdapter(liveAdapter);

        loadingView = (LoadingView) findView(com.xjmty.kepingxian.R.id.loading_view);
        loadingView.setFailedClickListener(this::loadList);

        liveAdapter.setItemClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(View view, int position) {
        ActivityUtils.startNewsDetailActivity(this, new Intent(), new Bundle(),
                liveAdapter.getItems().get(position), true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Restarting at page 1 makes showLiveList clear the adapter before adding the new results.
        page = 1;
        loadList();
    }

    private void showLiveList(LiveListEntity data) {
        if (page == 1 && (data == null || data.getLists() == null || data.getLists().size() == 0)) {
            loadingView.showEmpty();
            return;
        }
        loadingView.showContent();
        if (page == 1) {
            liveAdapter.getItems().clear();
        }
        liveAdapter.addItems(this, data.getLists());
        // Once the server reports no next page, load-more shows its no-more-data state.
        if (!data.isNextpage()) {
            refreshLayout.setNoMoreData(true);
        }
        // For example, after page 1 is shown, page becomes 2, which the next load-more requests.
        page += 1;
    }
}
