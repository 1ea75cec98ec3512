/*
 * Shows the current member's FAQ entries in a swipe-menu list inside a SmartRefreshLayout, where
 * each row can be swiped to reveal a delete action. afterViewInit builds the swipe menu, attaches
 * the adapter and starts an automatic refresh. onRefresh resets the page while onLoadMore keeps
 * it, and both call loadList. loadList uses the loading view's loading flag as a guard so one list
 * request runs at a time, and stopRefreshing clears that flag in both callbacks. Deleting a row
 * sends a request and removes the row at the swiped position only when the server reports success.
 */
package app.platform.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformAskBarEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.officialaccount.entity.PlatformQAEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.wondertek.cj_yun.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;

import app.platform.adapter.PlatformQaAdapter;

/**
 * 未回答
 */
public class PlatformNoAnswerFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    /**
     * Next page to request; a value of 1 means the next non-empty response replaces the adapter's
     * rows.
     */
    private int page = 1;
    private int pageSize = 20;

    private SwipeMenuRecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LoadingView loadingView;

    private PlatformQaAdapter adapter;

    /**
     * Cached after the first non-null lookup in getMemberId.
     */
    private String memberId;
    private OpenCmsClient listRequest;
    /**
     * Delete and list requests are tracked separately so onDestroy can cancel both.
     */
    private OpenCmsClient deleteRequest;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_platform_no_answer;
    }

    @Override
    protected void initView(View rootView) {
        loadingView = findView(com.xjmty.kepingxian.R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                // Retry hides the failed view and triggers the refresh layout, which calls
                // onRefresh and reloads page 1.
                loadingView.setVisibility(View.GONE);
                refreshLayout.autoRefresh();
            }
        });

        recyclerView = findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(currentActivity));
        refreshLayout = findView(com.xjmty.kepingxian.R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void afterViewInit() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                // One delete action on the right side of every row, 100 dp wide and as tall as the
                // row.
                SwipeMenuItem deleteItem = new SwipeMenuItem(currentActivity);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(dpToPx(100));
                deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                deleteItem.setText(currentActivity.getString(R.string.delete));
                deleteItem.setTextSize(18);
                deleteItem.setTextColor(Color.WHITE);
                swipeRightMenu.addMenuItem(deleteItem);
            }
        };
        recyclerView.setSwipeMenuCreator(creator);

        recyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // Uses the adapter position at the moment of the swipe.
                deleteItem(menuBridge.getAdapterPosition());
            }
        });

        adapter = new PlatformQaAdapter(currentActivity);
        recyclerView.setAdapter(adapter);
        // Triggers onRefresh through the layout, so the first page loads on start.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelApiRequest(listRequest);
        cancelApiRequest(deleteRequest);
    }

    // 刷新进入加载状态
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting the page makes appendData replace the rows rather than append to them.
        page = 1;
        loadList();
    }

    // 加载更多下一页
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Keeps the page counter, which appendData advanced after the last successful load.
        loadList();
    }

    @Override
    public void onClick(View v) {

    }

    private void stopRefreshing() {
        // Clears the guard set in loadList and ends both the refresh and load-more animations.
        loadingView.setIsLoading(false);
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    private int dpToPx(int dp) {
        // Converts using the display density, so 100 dp at density 2.0 gives 200 px; the cast
        // drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    private String getMemberId() {
        if (memberId != null) {
            return memberId;
        }

        AccountEntity accountEntity = AccountUtils.getAccountEntity(currentActivity);
        if (accountEntity != null) {
            memberId = accountEntity.getMemberid();
        }
        return memberId;
    }

    private void loadList() {
        // A call made while a request is pending returns at once, so an overlapping refresh or
        // load-more does not send a second request.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.setIsLoading(true);
        // Passes no account id, the cached member id and the current page.
        listRequest = CTMediaCloudRequest.getInstance().requestOAFaqList(null, getMemberId(), null, 2, page, pageSize, PlatformAskBarEntity.class, new CmsSubscriber<PlatformAskBarEntity>(currentActivity) {
            @Override
            public void onSuccess(PlatformAskBarEntity entity) {
                stopRefreshing();
                // An empty response leaves both the page counter and the load-more setting
                // unchanged.
                if (isEmpty(entity)) {
                    // An empty first page clears the rows. The empty view appears only when no
                    // rows remain, so an empty later page keeps the earlier rows.
                    if (page == 1) {
                        adapter.setList(currentActivity, new ArrayList<PlatformQAEntity>());
                    }
                    if (adapter.getItemCount() == 0) {
                        loadingView.showEmpty();
                    }
                } else {
                    loadingView.showContent();
                    appendData(entity);
                }
            }

            @Override
            public void onFailure(String code) {
                stopRefreshing();
                // The failed view is shown only when the list has no rows; otherwise the existing
                // rows stay and no message is shown.
                if (adapter.getItemCount() == 0) {
                    loadingView.showFailed();
                }
            }
        });
    }

    private boolean isEmpty(PlatformAskBarEntity entity) {
        return entity == null || entity.getData() == null || entity.getData().size() == 0;
    }

    private void appendData(PlatformAskBarEntity entity) {
        // Page 1 replaces the rows. Load-more stays enabled only while the server reports a next
        // page, and then the page advances, for example from 1 to 2.
        if (page == 1) {
            adapter.setList(currentActivity, entity.getData());
        } else {
            adapter.appendList(entity.getData());
        }
        refreshLayout.setEnableLoadMore(entity.isNextpage());
        page++;
    }

    private void deleteItem(final int position) {
        // Reads the faq id at the swiped position before the request; the same position is used
        // again when the response arrives.
        String faqId = adapter.getItems().get(position).getFaqid();
        deleteRequest = CTMediaCloudRequest.getInstance().deleteOAFaq(getMemberId(), faqId, PlatformCommon.class, new CmsSubscriber<PlatformCommon>(currentActivity) {
            @Override
            public void onSuccess(PlatformCommon res) {
                handleDeleteResult(res, position);
            }

            @Override
            public void onFailure(String code) {
                // A failed request leaves the row in place.
                ToastUtils.show(currentActivity, currentActivity.getString(R.string.broke_delete_exception));
            }
        });
    }

    private void handleDeleteResult(PlatformCommon res, int position) {
        // Only a data value of 1 counts as success; the row is removed from the adapter's own list
        // and the whole list is redrawn.
        if (res != null && res.getData() == 1) {
            adapter.getItems().remove(position);
            adapter.notifyDataSetChanged();
            ToastUtils.show(currentActivity, currentActivity.getString(R.string.platfom_delete_success));
        } else {
            ToastUtils.show(currentActivity, currentActivity.getString(R.string.broke_delete_exception));
        }
    }
}
