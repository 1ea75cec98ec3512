/*
 * Lists the signed-in member's questions in a swipe-menu list inside a SmartRefreshLayout, where a
 * right swipe on a row offers a delete button. initView wires the loading view and refresh layout,
 * and afterViewInit builds the swipe menu and adapter and triggers the first refresh. onRefresh
 * resets pageIndex to 1 and onLoadMore keeps it; both call requestList, which the loading view's
 * flag keeps to one request at a time. A delete sends the row's faq id and removes the row only
 * when the response data equals 1.
 */
package app.platform.qa;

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
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.politicalofficialaccount.entity.POADataEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAItemEntity;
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
import app.poa.adapter.PoaNoAnswerAdapter;

import java.util.ArrayList;

public class PlatformNoAnswerFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    private SwipeMenuRecyclerView swipeList;
    private SmartRefreshLayout refreshLayout;
    private PoaNoAnswerAdapter adapter;
    /**
     * Kept so onDestroy can cancel a list request that is still running.
     */
    private OpenCmsClient listRequest;
    /**
     * Kept so onDestroy can cancel a delete that is still running.
     */
    private OpenCmsClient deleteRequest;
    /**
     * Cached on first use by getMemberId. It is null until then, or when no account exists.
     */
    private String memberId;
    private int pageIndex = 1;
    private int pageSize = 20;
    private LoadingView loadingView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_platform_no_answer;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View view) {
        loadingView = this.findView(com.xjmty.kepingxian.R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                // Hides the failed state so the refresh layout's own indicator shows during the
                // retry.
                loadingView.setVisibility(View.GONE);
                refreshLayout.autoRefresh();
            }
        });
        swipeList = this.findView(R.id.recycler_view);
        swipeList.setLayoutManager(new LinearLayoutManager(currentActivity));
        refreshLayout = this.findView(com.xjmty.kepingxian.R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void afterViewInit() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(currentActivity);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // The delete button is 100 dp wide, converted to pixels for the current screen.
                deleteItem.setWidth(dpToPx(100));
                deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                deleteItem.setText(currentActivity.getString(R.string.delete));
                deleteItem.setTextSize(18);
                deleteItem.setTextColor(Color.WHITE);
                swipeRightMenu.addMenuItem(deleteItem);
            }
        };
        swipeList.setSwipeMenuCreator(creator);
        swipeList.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // The adapter position at swipe time identifies the row to delete.
                deleteItem(menuBridge.getAdapterPosition());
            }
        });
        adapter = new PoaNoAnswerAdapter(currentActivity);
        swipeList.setAdapter(adapter);
        // autoRefresh fires onRefresh, which loads page 1 into the adapter created just above.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelApiRequest(listRequest);
        cancelApiRequest(deleteRequest);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        requestList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        requestList();
    }

    private int dpToPx(int dp) {
        // For example, 100 dp on a screen with density 2.0 gives 200 px; the cast drops any
        // fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private String getMemberId() {
        // Once a member id is cached, the account is not read again.
        if (memberId != null) {
            return memberId;
        }
        AccountEntity accountEntity = AccountUtils.getAccountEntity(currentActivity);
        if (accountEntity != null) {
            memberId = accountEntity.getMemberid();
        }
        return memberId;
    }

    private void requestList() {
        // While a request is running, a further refresh or load-more sends nothing.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.setIsLoading(true);
        // The numeric arguments 0 and 2 are passed as they stand, and pageIndex with a pageSize of
        // 20 drives paging.
        listRequest = CTMediaCloudRequest.getInstance().requestPOAFaqList(0, getMemberId(), null, 2, pageIndex, pageSize, POADataEntity.class,
                new CmsSubscriber<POADataEntity>(currentActivity) {
                    @Override
                    public void onSuccess(POADataEntity poaDataEntity) {
                        // Clears the loading flag and closes both the refresh and load-more
                        // indicators first, whatever the result.
                        finishRefreshing();
                        if (isEmptyData(poaDataEntity)) {
                            // An empty page 1 replaces the rows with an empty list so a refresh
                            // clears old rows. An empty later page keeps them.
                            if (pageIndex == 1) {
                                adapter.setList(currentActivity, new ArrayList<POAItemEntity>());
                            }
                            // The empty state shows only when no rows remain at all.
                            if (adapter.getItemCount() == 0) {
                                loadingView.showEmpty();
                            }
                        } else {
                            loadingView.showContent();
                            appendData(poaDataEntity);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        finishRefreshing();
                        // The failed state appears only when there is nothing to show; otherwise
                        // the current rows stay.
                        if (adapter.getItemCount() == 0) {
                            loadingView.showFailed();
                        }
                    }
                });
    }

    private void finishRefreshing() {
        loadingView.setIsLoading(false);
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    private boolean isEmptyData(POADataEntity entity) {
        return entity == null || entity.getData() == null || entity.getData().size() == 0;
    }

    private void appendData(POADataEntity entity) {
        // Page 1 replaces the rows and later pages append. Load-more stays enabled only while the
        // server reports a next page.
        if (pageIndex == 1) {
            adapter.setList(currentActivity, entity.getData());
        } else {
            adapter.appendList(entity.getData());
        }
        refreshLayout.setEnableLoadMore(entity.isNextpage());
        // Advanced after every non-empty page, so the next onLoadMore asks for the following one.
        pageIndex++;
    }

    private void deleteItem(final int position) {
        // Reads the faq id from the adapter's items at the swiped position.
        int faqId = adapter.getItems().get(position).getFaqid();
        deleteRequest = CTMediaCloudRequest.getInstance().deletePOAFaq(getMemberId(), faqId + "", PlatformCommon.class,
                new CmsSubscriber<PlatformCommon>(currentActivity) {
                    @Override
                    public void onSuccess(PlatformCommon platformCommon) {
                        onDeleteResult(platformCommon, position);
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.show(currentActivity, currentActivity.getString(R.string.broke_delete_exception));
                    }
                });
    }

    private void onDeleteResult(PlatformCommon platformCommon, int position) {
        // Only data equal to 1 counts as success. A null response or any other value shows the
        // error toast and keeps the row.
        if (platformCommon == null || platformCommon.getData() != 1) {
            ToastUtils.show(currentActivity, currentActivity.getString(R.string.broke_delete_exception));
            return;
        }
        // Removes the row locally at the position captured when the swipe button was tapped, then
        // redraws the whole list.
        adapter.getItems().remove(position);
        adapter.notifyDataSetChanged();
        ToastUtils.show(currentActivity, currentActivity.getString(R.string.platfom_delete_success));
    }
}
