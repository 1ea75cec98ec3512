/*
 * Shows a paged feed of content items for one account and category in a recycler view, and opens a
 * detail screen when an item is tapped. initData reads the account and category ids, initView
 * builds the list, and afterViewInit starts the first load when the adapter is empty. loadData
 * requests the current page. Page 1 replaces the list, later pages append to it, and the page
 * number advances only after items are appended. Scrolling to the bottom loads further pages until
 * a response says there is no next page; pull-down does nothing, and reloadFromFirstPage resets
 * paging. Video playback is paused when the fragment pauses or its tab is left.
 */
package app.platform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.officialaccount.activity.PlatformNewsDetailActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformItem;
import com.drabetro.cloud.officialaccount.entity.PlatformItemListEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformMainEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;
import com.wondertek.cj_yun.R;
import com.zt.player.IjkVideoPlayerManager;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import app.cloud.module.platform.PlatformHomeAdapter;
import app.utils.ItemTransitionHelper;

import java.util.List;

public class PlatformHomeFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener, RefreshListenerHost.OnItemClickListener {

    private PullToRefreshRecyclerView refreshView;
    private RecyclerViewWithHeaderFooter recyclerView;
    private LoadingView loadingView;

    /**
     * When true, loadData shows the loading view and skips a call while it is already loading.
     * When false, which is the default, pages load without the loading view.
     */
    private boolean autoLoad;
    /**
     * page is the next page to request, counting from 1.
     */
    private int page = 1, pageSize = 20;
    private PlatformHomeAdapter adapter;
    /**
     * Set once a response reports no next page, and cleared only by reloadFromFirstPage.
     */
    private boolean noMoreData;
    private String accountId;
    private String categoryId;
    /**
     * Holds the latest request so that onDestroy can cancel it.
     */
    private OpenCmsClient request;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_platform_home;
    }

    @Override
    protected void afterViewInit() {
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {

            @Override
            public void onFailedClick() {
                page = 1;
                loadData();
            }
        });
        // The adapter is created in initView, which this check relies on. Loading only when the
        // adapter is empty means a rebuilt view that still has items does not fetch again.
        if (adapter.getDataSize() <= 0) {
            page = 1;
            loadData();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        accountId = bundle.getString("accountId");
        categoryId = bundle.getString("categoryId");
    }

    @Override
    protected void initView(View view) {
        refreshView = findView(R.id.platform_home_recyclerview);
        // More items load only by scrolling; the pull-up gesture is turned off.
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        recyclerView = refreshView.getRefreshableView();
        refreshView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(recyclerView, imageLoader, true, true));
        adapter = new PlatformHomeAdapter(currentActivity, recyclerView);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        loadingView = findView(com.xjmty.kepingxian.R.id.loading_view);

        findView(R.id.pull_to_refresh_header_content).setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        findView(R.id.pull_to_load_footer_content).setBackgroundColor(getResources().getColor(R.color.color_ffffff));
    }

    @Override
    public void itemClick(int position, View viewImg) {
        PlatformItem data = adapter.getItem(position);
        if(data != null) {
            // The item is marked read in memory before the detail screen opens. The transition
            // name joins "PLATFORM" and the content id, for example "PLATFORM42" for content id
            // 42.
            data.setIsReaded(1);
            ItemTransitionHelper.prepareTransition(currentActivity, viewImg, "PLATFORM" + data.getContentId());
            openDetail(data.getContentId());
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases refreshView) {
        if (noMoreData) {
            this.refreshView.setHasMoreData(false);
        } else {
            loadData();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases refreshView) {

    }

    public void reloadFromFirstPage() {
        // Does nothing before initView has created the adapter. Otherwise it clears the
        // end-of-data state so that scroll loading works again, then reloads page 1.
        if(adapter != null) {
            noMoreData = false;
            refreshView.setHasMoreData(true);
            page = 1;
            loadData();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelApiRequest(request);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        IjkVideoPlayerManager.getInstance().onPause();
    }

    @Override
    public void onTabPauseFragment() {
        super.onTabPauseFragment();
        IjkVideoPlayerManager.getInstance().onPause();
    }

    private void loadData() {
        if (autoLoad) {
            if (loadingView.isLoading()) {
                return;
            }
            loadingView.showLoading();
        }
        request = CTMediaCloudRequest.getInstance().requestOAPersonalPage(AccountUtils.getMemberId(currentActivity), page, pageSize, accountId, categoryId, PlatformMainEntity.class, new CmsSubscriber<PlatformMainEntity>(currentActivity) {
            @Override
            public void onSuccess(PlatformMainEntity data) {
                finishRefresh();
                // Non-empty data shows the content, clears the list on page 1, appends the items
                // and advances the page. An empty page 1 clears the list and shows the empty
                // state. An empty later page keeps the current list and leaves page unchanged.
                if (data != null && data.getContent() != null && data.getContent().getData() != null && data.getContent().getData().size() > 0) {
                    loadingView.showContent();
                    if (page == 1) {
                        adapter.clearList();
                    }
                    appendItems(data.getContent());
                    nextPage();
                } else if (page == 1) {
                    adapter.clearList();
                    loadingView.showEmpty();
                } else {
                    loadingView.showContent();
                }
            }

            @Override
            public void onFailure(String error) {
                // Any failure shows the failed view, whatever the page. Tapping it resets page to
                // 1 and loads again.
                loadingView.showFailed();
                finishRefresh();
            }
        });
    }

    private void appendItems(PlatformItemListEntity data) {
        if (data == null) {
            return;
        }
        List<PlatformItem> items = data.getData();
        //设置已读效果
        AppUtil.setPlatformReadedProperty(currentActivity, items);
        adapter.appendToList(items);
        // A response without a next page stops scroll loading until reloadFromFirstPage runs.
        if (!data.isNextpage()) {
            noMoreData = true;
            refreshView.setHasMoreData(false);
            findView(R.id.pull_to_load_footer_content).setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        }
    }

    private void nextPage() {
        // page moves forward only while the adapter holds items.
        if (hasData()) {
            page++;
        }
    }

    private boolean hasData() {
        return adapter != null && adapter.getDataSize() > 0;
    }

    private void finishRefresh() {
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
    }

    private void openDetail(String contentid){
        Intent intent = new Intent(currentActivity, PlatformNewsDetailActivity.class);
        intent.putExtra("contentid", contentid);
        startActivity(intent);
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }
}
