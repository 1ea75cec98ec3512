/*
 * Runs a keyword search over information items, reusing the paged recycler list of
 * PlatformInfoListFragment. loadList hands a callback to requestSearchPage, which reads the
 * keyword from the arguments and requests the page given by pageIndex and pageSize. The callback
 * ends loading, advances pageIndex while the server reports a next page, tags the items with the
 * keyword and appends them. Pull-down only closes the refresh indicators, so new results come
 * through reloadIfEmpty or scroll paging.
 */
package app.platform.qa;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POASearchResultListEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;

import java.util.List;

public class PoaInfoSearchFragment extends PlatformInfoListFragment implements PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>, LoadingView.OnFailedClickListener, RefreshListenerHost.OnItemClickListener {

    protected String keyWord;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Storage key under which this list's refresh time is kept. The stored time, or 0 if none
        // exists, is loaded at once.
        requestKey = "keyword_poa_info_list";
        lastRefreshTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(requestKey, 0);
    }

    @Override
    protected void onItemsLoaded(List<POAInfoItemEntity> items) {
        // Sets the search keyword on each item for highlighting. A null or empty list is skipped.
        if (items != null && items.size() > 0) {
            for (POAInfoItemEntity item : items) {
                item.highlightWord = keyWord;
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // No request is made here; the indicators are only closed.
        this.refreshView.onPullDownRefreshComplete();
        this.refreshView.onPullUpRefreshComplete();
    }

    protected void requestSearchPage(CmsBackgroundSubscriber<POASearchResultListEntity> subscriber) {
        Bundle arguments = getArguments();
        // Without arguments no request is made and the subscriber is never called, which leaves
        // the empty view showing.
        if (arguments == null) {
            loadingView.showEmpty();
            return;
        }

        // The keyword is re-read for every page, so each page uses the current argument value.
        keyWord = getArguments().getString("keyWord");

        CTMediaCloudRequest.getInstance().requestPOAConsultSearchResultInformation(
                AccountUtils.getMemberId(currentActivity), keyWord, pageSize, pageIndex,
                POASearchResultListEntity.class, subscriber);
    }

    @Override
    protected void loadList() {
        requestSearchPage(new CmsBackgroundSubscriber<POASearchResultListEntity>(currentActivity) {
            @Override
            public void onSuccess(POASearchResultListEntity result) {
                finishLoading();
                // When there is no data, the empty view shows only on the first page. Later pages
                // keep what is already listed.
                if (result == null || result.getInformation() == null ||
                        result.getInformation().getData() == null ||
                        result.getInformation().getData().size() <= 0) {
                    if (pageIndex == 1) {
                        loadingView.showEmpty();
                    }
                    return;
                }

                // pageIndex advances only when the server reports another page. Otherwise scroll
                // loading is switched off.
                if (result.getInformation().isNextpage()) {
                    pageIndex++;
                } else {
                    refreshView.setHasMoreData(false);
                }
                onItemsLoaded(result.getInformation().getData());
                if (pageIndex == 1) {
                    adapter.clearList();
                }
                adapter.appendToList(result.getInformation().getData());
            }

            @Override
            public void onFailure(String error) {
                refreshView.onPullDownRefreshComplete();
                refreshView.onPullUpRefreshComplete();
                // A failure on a later page keeps the loaded items and shows nothing extra.
                if (pageIndex == 1) {
                    loadingView.showFailed();
                }
            }
        });
    }

    public void clearList() {
        if (adapter != null) {
            adapter.clearList();
        }
    }

    /**
     * Restarts from the first page only when nothing is listed, so calling it while results are
     * shown does nothing.
     */
    public void reloadIfEmpty() {
        if (adapter != null && adapter.getDataSize() == 0) {
            pageIndex = 1;
            loadList();
        }
    }
}
