/*
 * Shows a paged list of info items for one content type, with a slide view as the list header,
 * pull-down refresh and load-on-scroll. initData reads the content type from the arguments and the
 * last refresh time from stored preferences, initView wires the refresh view, loading view and
 * adapter, and afterViewInit shows the loading state and fetches the first page. Every fetch goes
 * through loadList and requestList, which share pageIndex: a pull-down resets it to 1, and a
 * non-empty page advances it while the server reports a next page. finishLoading stores the
 * refresh time in seconds under requestKey for the next visit's label.
 */
package app.platform.qa;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POASearchInfoListEntity;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;
import com.wondertek.cj_yun.R;
import app.poa.adapter.PoaInfoRecyclerAdapter;
import app.poa.ui.PoaNewsItemHolders;

import java.util.List;

public class PlatformInfoListFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>, LoadingView.OnFailedClickListener, RefreshListenerHost.OnItemClickListener {

    /**
     * Read from the "content_type" argument and sent with every request. It stays 0 when no
     * arguments are given.
     */
    protected int contentType;

    protected int pageIndex = 1;
    protected int pageSize = 20;

    protected PullToRefreshRecyclerView refreshView;
    protected RecyclerViewWithHeaderFooter recyclerView;
    protected PoaInfoRecyclerAdapter adapter;
    protected String requestKey;
    /**
     * Seconds since the epoch of the last successful load, where 0 means never loaded. It is
     * persisted under requestKey.
     */
    protected long lastRefreshTime = 0;
    protected BaseSlideNewsView slideView;
    protected LoadingView loadingView;

    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_newsitem;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestKey = "poa_info_list";
        // The stored value is in seconds, which afterViewInit multiplies by 1000 for the label.
        lastRefreshTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(requestKey, 0);
        Bundle bundle = getArguments();
        if (bundle != null) {
            contentType = bundle.getInt("content_type");
        }
    }

    @Override
    protected void initView(View view) {
        refreshView = this.findView(R.id.newslistview);
        // More pages load when scrolling reaches the end rather than on a pull-up gesture.
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        loadingView = this.findView(com.xjmty.kepingxian.R.id.loading_view);
        loadingView.setFailedClickListener(this);
        recyclerView = refreshView.getRefreshableView();
        slideView = new FiveSlideNewsView(currentActivity);
        LinearLayout layout = new LinearLayout(currentActivity);
        layout.addView(slideView);
        recyclerView.addHeaderView(layout);
        adapter = new PoaInfoRecyclerAdapter(currentActivity, recyclerView);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void itemClick(int position, View view) {
        PoaNewsItemHolders.openNewsDetail(currentActivity, adapter.getItem(position), view);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        loadList();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // A pull-down always restarts from page 1, so the success handler clears the adapter
        // before appending.
        pageIndex = 1;
        loadList();
    }

    @Override
    protected void afterViewInit() {
        if (refreshView != null) {
            String updateTime = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
            refreshView.setLastUpdatedLabel(updateTime);
        }
        // Skips a second initial load while one is already shown as in progress.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.showLoading();
        loadList();
    }

    @Override
    public void onFailedClick() {
        // Clearing the time makes the list count as never refreshed before the forced pull reloads
        // it.
        lastRefreshTime = 0;
        loadingView.showContent();
        refreshIfStale(true);
    }

    // Pulls to refresh when forced, never refreshed, or the last refresh is over five minutes old.
    protected void refreshIfStale(boolean isForce) {
        if (refreshView == null) {
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        long elapsedTime = now - lastRefreshTime;
        // Times are in seconds. For example, a last refresh at 1000 and now 1301 gives 301, which
        // is over 300 and refreshes; 1200 would give 101 and, unless forced, would not.
        if (elapsedTime > 300L || lastRefreshTime == 0 || isForce) {
            refreshView.doPullRefreshing(true, 50L);
        }
    }

    /**
     * Protected so subclasses can send a different request. The empty string and pageSize of 20
     * are passed as they stand.
     */
    protected void requestList(CmsBackgroundSubscriber<POASearchInfoListEntity> subscriber) {
        CTMediaCloudRequest.getInstance().requestPOAInfoList(AccountUtils.getMemberId(currentActivity), contentType, "", pageIndex, pageSize, POASearchInfoListEntity.class, subscriber);
    }

    /**
     * Hook called with each non-empty page before it reaches the adapter. It does nothing here.
     */
    protected void onItemsLoaded(List<POAInfoItemEntity> data) {

    }

    protected void loadList() {
        requestList(new CmsBackgroundSubscriber<POASearchInfoListEntity>(currentActivity) {
            @Override
            public void onSuccess(POASearchInfoListEntity poaSearchInfoListEntity) {
                finishLoading();
                // A missing or empty page shows the empty state only on page 1. A later empty page
                // leaves the shown rows as they are.
                if (poaSearchInfoListEntity == null || poaSearchInfoListEntity.getData() == null || poaSearchInfoListEntity.getData().size() <= 0) {
                    if (pageIndex == 1) {
                        loadingView.showEmpty();
                    }
                } else {
                    // Captured before pageIndex is advanced below, since afterwards page 1 could
                    // no longer be recognised.
                    boolean isFirstPage = pageIndex == 1;
                    if (poaSearchInfoListEntity.isNextpage()) {
                        pageIndex++;
                    } else {
                        // No next page means scroll loading is turned off and pageIndex is not
                        // advanced.
                        refreshView.setHasMoreData(false);
                    }
                    onItemsLoaded(poaSearchInfoListEntity.getData());
                    if (isFirstPage) {
                        adapter.clearList();
                    }
                    adapter.appendToList(poaSearchInfoListEntity.getData());
                }
            }

            @Override
            public void onFailure(String msg) {
                refreshView.onPullDownRefreshComplete();
                refreshView.onPullUpRefreshComplete();
                // Failure replaces the list with the failed state only when nothing has been
                // loaded yet.
                if (pageIndex == 1) {
                    loadingView.showFailed();
                }
            }
        });
    }

    /**
     * Runs on every successful response, empty or not, so the refresh time is saved even when no
     * items came back.
     */
    protected void finishLoading() {
        loadingView.showContent();
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        String updateTime = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        // Saved in seconds, while the label above is formatted from milliseconds.
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey(requestKey, lastRefreshTime);
        refreshView.setLastUpdatedLabel(updateTime);
    }
}
