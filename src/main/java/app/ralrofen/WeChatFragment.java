/*
 * Shows a paged list for a keyword. A pull-down reloads page 1, and scrolling to the end fetches
 * the next page through requestPage. The loading flag blocks overlapping requests, and page holds
 * the next page number. onLoadFinished clears the flag, ends the refresh indicators and, after a
 * successful reply, stores the refresh time in seconds; reloadData uses that time to skip
 * refreshes within five minutes. A first item that carries a message is treated as an end marker:
 * it stops further loading, and its batch is not added to the list.
 */
package app.ralrofen;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.drabetro.cloud.adapters.WeChatListAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.RalroFenEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;

public class WeChatFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener<ListView> {

    private PullToRefreshListView refreshLayout;
    private ListView listView;
    private WeChatListAdapter adapter;
    /**
     * Starts empty; setKeyword may replace it with any value, null included, which is then sent
     * with each request.
     */
    private String keyword = "";
    private OpenCmsClient requestClient;
    private LoadingView loadingView;

    /**
     * Seconds since the epoch of the last successful reply; 0 means no refresh has been recorded.
     */
    private long lastRefreshTime = 0;
    /**
     * Key under which XmlUtils keeps lastRefreshTime across launches.
     */
    private String refreshTimeKey = "WECHAT_REFRESH_TIME";

    private boolean loading = false;

    /**
     * Next page for scroll loading. It becomes pageNum + 1 after an accepted batch and stays 1
     * until the first refresh is accepted, which keeps scroll loading off.
     */
    private int page = 1;
    private int pageSize = 15;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wechat;
    }

    @Override
    protected void initData(Bundle bundle) {
    }

    /**
     * Relies on initView having already created refreshLayout and adapter.
     */
    @Override
    protected void afterViewInit() {
        listView = refreshLayout.getRefreshableView();
        // Pulling up is disabled; more items load automatically when the list is scrolled to its
        // end.
        refreshLayout.setPullLoadEnabled(false);
        refreshLayout.setScrollLoadEnabled(true);
        refreshLayout.setOnRefreshListener(this);
        listView.setDivider(new ColorDrawable(currentActivity.getResources().getColor(R.color.color_dddddd)));
        listView.setDividerHeight(2);
        listView.setAdapter(adapter);
        // Unlike WeiboFragment, this starts in the content state, with the refresh view as the
        // only progress indicator.
        loadingView.showContent();
        lastRefreshTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(refreshTimeKey, 0);
        if (refreshLayout != null) {
            // The stored value is in seconds, so it is multiplied by 1000 to get milliseconds for
            // the label.
            String lable = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
            refreshLayout.setLastUpdatedLabel(lable);
        }
        // The first load goes through the refresh view rather than a direct call to requestPage.
        refreshLayout.doPullRefreshing(true, 50);
    }

    @Override
    protected void initView(View view) {
        adapter = new WeChatListAdapter(currentActivity, new ArrayList<>());
        refreshLayout = findView(R.id.lv_wechat);
        loadingView = findView(com.xjmty.kepingxian.R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                // Resetting the time makes the next reloadData refresh even within the five-minute
                // window.
                lastRefreshTime = 0;
                if (!loading) {
                    loadingView.showLoading();
                    requestPage(true, 1);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelApiRequest(requestClient);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void reloadData() {
        // Example: with the last refresh at 1000 s, a call at 1301 s refreshes (301 > 300), while
        // a call at 1300 s does not.
        if (refreshLayout != null) {
            long currentTime = System.currentTimeMillis() / 1000;
            //5分钟之外才刷新
            if ((currentTime - lastRefreshTime) > 5 * 60 || lastRefreshTime == 0) {
                refreshLayout.doPullRefreshing(true, 50);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        requestPage(true, 1);
    }

    /**
     * The label uses milliseconds, but the stored value is in seconds, matching the comparison in
     * reloadData.
     */
    private void updateRefreshTime() {
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey(refreshTimeKey, lastRefreshTime);
        refreshLayout.setLastUpdatedLabel(label);
    }

    /**
     * isRefresh replaces the list with pageNum's items; otherwise the items are appended.
     */
    public void requestPage(final boolean isRefresh, final int pageNum) {
        if (loading) {
            return;
        }
        loading = true;
        requestClient = CTMediaCloudRequest.getInstance().requestWeChatContentList(keyword, pageNum, pageSize, RalroFenEntity.class, new CmsSubscriber<RalroFenEntity>(currentActivity) {
            @Override
            public void onSuccess(RalroFenEntity data) {
                // A reply that arrives after the host activity is gone is dropped, and the loading
                // flag is not cleared.
                if (currentActivity == null) {
                    return;
                }
                // onLoadFinished runs first, so the loading flag is cleared even when the batch is
                // rejected below.
                onLoadFinished(data);
                if (isRefresh) {
                    if (data.getList() != null && !data.getList().isEmpty()) {
                        loadingView.showContent();
                        refreshLayout.setVisibility(View.VISIBLE);
                        String msg = data.getList().get(0).getMsg();
                        // For an end-marker batch, the content is shown but the list and page are
                        // left unchanged.
                        if (!TextUtils.isEmpty(msg)) {
                            return;
                        }
                        page = pageNum + 1;
                        adapter.clear();
                        adapter.setList(currentActivity, data.getList());
                    } else {
                        // An empty refresh shows the empty state, whatever the adapter still
                        // holds.
                        loadingView.showEmpty();
                    }
                } else {
                    // An empty next page changes nothing beyond what onLoadFinished did.
                    if (data.getList() != null && !data.getList().isEmpty()) {
                        String msg = data.getList().get(0).getMsg();
                        if (!TextUtils.isEmpty(msg)) {
                            return;
                        }
                        loadingView.showContent();
                        refreshLayout.setVisibility(View.VISIBLE);
                        page = pageNum + 1;
                        adapter.appendList(data.getList());
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                // A failure does not update the refresh time, and the failed state appears only
                // when no items are shown.
                onLoadFinished(null);
                if (adapter != null && adapter.getCount() == 0) {
                    loadingView.showFailed();
                }
            }
        });
    }

    private void onLoadFinished(RalroFenEntity data) {
        loading = false;
        // Both indicators are stopped, because the same method ends pull-down and scroll loads
        // alike.
        refreshLayout.onPullDownRefreshComplete();
        refreshLayout.onPullUpRefreshComplete();
        // a message in the first item marks the end of the list
        if (data != null && data.getList() != null && !data.getList().isEmpty() && !TextUtils.isEmpty(data.getList().get(0).getMsg())) {
            refreshLayout.setHasMoreData(false);
        }
        if (data != null) {
            updateRefreshTime();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        // page > 1 only after a first page was accepted, so scroll loading before then is ignored.
        if (page > 1) {
            requestPage(false, page);
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
