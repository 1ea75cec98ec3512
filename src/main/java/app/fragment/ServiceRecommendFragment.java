/*
 * Loads service data once and shows it as a list of service names beneath a recommendation header.
 * A programmatic pull-down refresh in afterViewInit triggers loadService. That method fills
 * recommendView and a new ServiceNameAdapter from the response and switches the LoadingView
 * between loading, empty, failed and content states. Pull-up loading is disabled, so pull-down and
 * the failed-view click are the only ways to reload.
 */
package app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.drabetro.cloud.adapters.ServiceNameAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.ServiceNameEntity;
import com.drabetro.cloud.entities.ServiceRecommendEntity;
import com.drabetro.cloud.entities.ServiceTjEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.ServiceRecommendView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.wondertek.cj_yun.R;

import java.util.List;

public class ServiceRecommendFragment extends BaseFragment {

    private LoadingView loadingView;

    private String pageSource;

    private PullToRefreshListView refreshView;
    private ListView contentList;
    private ServiceRecommendView recommendView;
    private List<ServiceTjEntity> recommends;
    private List<ServiceNameEntity> serviceNames;

    @Override
    protected void afterViewInit() {
        // Starts the pull-down animation after 50 ms. Its refresh listener then calls loadService,
        // so the first load goes through the same path as a manual pull.
        refreshView.doPullRefreshing(true, 50L);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // pageSource stays null when no arguments are given; it is passed on to
            // recommendView.bindData.
            pageSource = getArguments().getString("pageSource");
        }
    }

    @Override
    protected void initView(View currentView) {
        refreshView = findView(R.id.pull_list);
        // Pull-up and scroll loading are turned off, so only onPullDownToRefresh can fire a load.
        refreshView.setOnRefreshListener(new ServiceRefreshListener());
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(false);
        loadingView = findView(com.xjmty.kepingxian.R.id.loading_view);
        contentList = refreshView.getRefreshableView();
        recommendView = new ServiceRecommendView(currentActivity);
        // The recommendation view becomes a header of the ListView, so it scrolls with the service
        // name rows.
        contentList.addHeaderView(recommendView);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                loadService();
            }
        });
    }

    private class ServiceRefreshListener implements PullToRefreshBases.OnRefreshListener<ListView> {
        @Override
        public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {

        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
            loadService();
        }
    }

    private void loadService() {
        // While a request is in flight, further pulls or retry clicks are ignored.
        if (loadingView.isLoading())
            return;
        loadingView.showLoading();
        CTMediaCloudRequest.getInstance().requestServiceData(ServiceRecommendEntity.class,
                new CmsSubscriber<ServiceRecommendEntity>(currentActivity) {
                    @Override
                    public void onSuccess(ServiceRecommendEntity result) {
                        // The refresh is finished before the null check, so the pull indicator
                        // stops even when the result turns out empty.
                        finishRefresh(true);
                        if (result == null) {
                            loadingView.showEmpty();
                            return;
                        }
                        serviceNames = result.getService_type();
                        recommends = result.getRecommends();
                        // The page is empty only when both lists are null or empty. If either has
                        // items, both are bound, and the other may be passed on as null.
                        if ((serviceNames == null || serviceNames.size() <= 0) && (recommends == null || recommends.size() <= 0)) {
                            loadingView.showEmpty();
                            return;
                        }
                        recommendView.bindData(recommends, pageSource);
                        // A new adapter is built on every successful load, replacing the previous
                        // one.
                        BaseAdapter adapter = new ServiceNameAdapter(serviceNames, currentActivity);
                        contentList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        loadingView.showContent();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure the last-updated label keeps its previous value.
                        finishRefresh(false);
                        loadingView.showFailed();
                    }
                });
    }


    /**
     * 更新时间
     */
    private void updateRefreshTime() {
        String doneTime = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        refreshView.setLastUpdatedLabel(doneTime);
    }

    private void finishRefresh(boolean success) {
        // Both directions are completed so that whichever refresh was running is stopped.
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        if (success) {
            updateRefreshTime();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.service_fragment;
    }

    @Override
    public void onClick(View v) {

    }
}
