package app.platform.qa;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.listener.OnNewsActionListener;
import com.drabetro.cloud.politicalofficialaccount.entity.POASearchResultListEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;
import com.wondertek.cj_yun.R;

import java.util.List;

import app.consult.adapter.ConsultNewsAdapter;
import app.consult.ui.ConsultNewsItemUtils;

/**
 * Search results for political questions. The keyword comes from the "keyWord" argument and is
 * re-read on every request.
 */
public class PoaConsultSearchFragment extends ConsultNewsListFragment implements
        RefreshListenerHost.OnItemClickListener, PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>,
        OnNewsActionListener {
    protected String keyWord;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The ask entry from the base list layout is hidden in search results.
        askLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void itemClick(int position, View rootView) {
        ConsultNewsItem item = adapter.getItem(position);
        ConsultNewsItemUtils.openDetail(currentActivity, item, rootView);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // Pull-down does not query again. It only stops the indicators, so results change only
        // through loadPage.
        this.refreshView.onPullDownRefreshComplete();
        this.refreshView.onPullUpRefreshComplete();
    }


    public void clearList() {
        if (adapter != null) {
            adapter.clearList();
        }
    }

    /**
     * Loads page 1 only when nothing is shown yet. Calling it while results exist does nothing.
     */
    public void reloadIfEmpty() {
        if (adapter != null && adapter.getDataSize() == 0) {
            askLayout.setVisibility(View.GONE);
            loadPage(1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.poa_consult_news_list_fragment;
    }

    @Override
    protected void onListLoaded(List<ConsultNewsItem> result) {
        if (result != null && result.size() > 0) {
            for (ConsultNewsItem item : result) {
                item.highlightWord = keyWord;
            }
        }
    }

    @Override
    protected ConsultNewsAdapter createAdapter() {
        return new ConsultNewsAdapter(currentActivity);
    }

    @Override
    protected void loadPage(final int page) {
        loadingView.showContent();
        requestSearchPage(page, new CmsSubscriber<POASearchResultListEntity>(currentActivity) {
            @Override
            public void onSuccess(POASearchResultListEntity result) {
                finishRefresh();
                if (result == null || result.getPolitics() == null ||
                        result.getPolitics().getData() == null ||
                        result.getPolitics().getData().size() <= 0) {
                    // Any empty page, not just the first, switches to the empty view.
                    loadingView.showEmpty();
                    return;
                }
                loadingView.showContent();
                // Items are tagged before they reach the adapter, so they carry the keyword when
                // bound.
                onListLoaded(result.getPolitics().getData());
                if (nextPage == 1) {
                    adapter.clearList();
                }
                adapter.appendToList(result.getPolitics().getData());
                if (result.getPolitics().isNextpage()) {
                    // Advances only when the server reports more. For example, page 2 with
                    // nextpage set makes nextPage 3.
                    nextPage = 1 + page;
                } else {
                    refreshView.setHasMoreData(false);
                }
            }

            @Override
            public void onFailure(String error) {
                finishRefresh();
                loadingView.showFailed();
            }
        });

    }

    protected void requestSearchPage(int page, CmsSubscriber<POASearchResultListEntity> subscriber) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments, keyWord keeps its previous value.
            keyWord = getArguments().getString("keyWord");
        }
        CTMediaCloudRequest.getInstance().requestPOAConsultSearchResultPolitics(AccountUtils.getMemberId
                (currentActivity), keyWord, 15, page,
                POASearchResultListEntity.class, subscriber);
    }

}
