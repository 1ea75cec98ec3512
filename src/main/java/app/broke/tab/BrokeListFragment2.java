/*
 * Loads one category's items page by page into a pull-to-refresh list, with a loading view for its
 * loading, empty and failed states. The menuItem, settingsEntity and isMyBroke arguments are read
 * in initData, and afterViewInit starts page 1. Pull-down reloads page 1 and scrolling to the end
 * loads nextPage. A successful page 1 replaces the list; any other page is appended. Each success
 * then advances nextPage and tells the list whether more pages exist.
 */
package app.broke.tab;

import android.os.Bundle;
import android.view.View;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.broken.entities.BrokeListEntity;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;

import app.broke.adapter.BrokeItemAdapter;

/**
 * 一个分类（menuItem）的爆料，分页；isMyBroke 时只有自己的
 */
public class BrokeListFragment2 extends BaseFragment implements PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter> {

    private static final int PAGE_SIZE = 10;

    private BrokeMenuEntity.BrokeMenuItem menuItem;
    private NewsBrokeSettingItem settingItem;
    private boolean isMyBroke;
    private PullToRefreshRecyclerView refreshView;
    private BrokeItemAdapter adapter;
    private LoadingView loadingView;
    /**
     * The page a scroll-to-end load asks for. It changes only on success, so a failed load retries
     * the same page.
     */
    private int nextPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.broke_list_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        menuItem = (BrokeMenuEntity.BrokeMenuItem) getArguments().getSerializable("menuItem");
        settingItem = (NewsBrokeSettingItem) getArguments().getSerializable("settingsEntity");
        isMyBroke = getArguments().getBoolean("isMyBroke", false);
    }

    @Override
    protected void initView(View view) {
        refreshView = findView(R.id.pull_to_refresh_recycler_view);
        // Pull-up is off and scroll loading is on, so more pages load when the list end is reached
        // rather than by dragging.
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        adapter = new BrokeItemAdapter(currentActivity, settingItem, true);
        refreshView.getRefreshableView().setAdapter(adapter);
        loadingView = findView(R.id.loading_view);
        // Tapping the failed state runs the same full reload as the first load.
        loadingView.setFailedClickListener(this::reloadData);
    }

    @Override
    protected void afterViewInit() {
        reloadData();
    }

    @Override
    public void reloadData() {
        // loadingView is null before initView, so an early reload does nothing. afterViewInit
        // starts the first load.
        if (loadingView != null) {
            loadingView.showLoading();
            loadPage(1);
        }
    }

    private void loadPage(final int page) {
        // The member id is sent only for the user's own list; otherwise null is sent.
        CTMediaCloudRequest.getInstance().requestBrokeList(menuItem.getId(), isMyBroke ? AccountUtils.getMemberId(currentActivity) : null,
                page, PAGE_SIZE, BrokeListEntity.class, new CmsSubscriber<BrokeListEntity>(currentActivity) {
                    @Override
                    public void onSuccess(BrokeListEntity result) {
                        // Both refresh indicators are ended because the same callback serves
                        // pull-down and scroll loads.
                        refreshView.onPullDownRefreshComplete();
                        refreshView.onPullUpRefreshComplete();
                        if (page == 1) {
                            adapter.setData(result.getList());
                        } else {
                            adapter.appendToList(result.getList());
                        }
                        // Follows the page just loaded. After page 2 succeeds it is 3, and after a
                        // pull-down reload it is 2 again.
                        nextPage = page + 1;
                        refreshView.setHasMoreData(result.isNextpage());
                        // Empty is judged by the adapter's total size, so an empty later page
                        // keeps earlier items on screen.
                        if (adapter.getDataSize() == 0) {
                            loadingView.showEmpty();
                        } else {
                            loadingView.showContent();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        refreshView.onPullDownRefreshComplete();
                        refreshView.onPullUpRefreshComplete();
                        // When items are already shown, a failure leaves the list and nextPage as
                        // they are, so the next scroll retries that page.
                        if (adapter.getDataSize() == 0) {
                            loadingView.showFailed();
                        }
                    }
                });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        loadPage(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        loadPage(nextPage);
    }
}
