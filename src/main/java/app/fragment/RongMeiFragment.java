/*
 * Shows a media hub page made of a header (background, title, description), three entry buttons
 * and a paged list of live items. One request returns both the header data and a page of the list.
 * loadData serves the first load, pull-to-refresh and load-more, and pageIndex and isFirstLoad
 * decide whether the list is replaced or extended. The title bar fades from transparent with white
 * text to opaque white with dark text as the body scrolls over the header.
 */
package app.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.TvBroadcastActivity;
import com.drabetro.cloud.adapters.BaseRecyclerAdapter;
import com.drabetro.cloud.adapters.LiveListAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.RongMeiEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.NestedScrollParent;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.wondertek.cj_yun.R;

import support.app.common.image.ImageLoadUtils;

/**
 * Acts as listener for body scroll, refresh/load-more and list item clicks. Button clicks arrive
 * through onClick, registered with this as the listener.
 */
public class RongMeiFragment extends BaseFragment implements NestedScrollParent.OnBodyScrollListener, OnRefreshLoadMoreListener, BaseRecyclerAdapter.OnItemClickListener {
    private MenuChildEntity menuEntity;
    private RecyclerView recyclerView;
    private LoadingView loadingView;
    private LiveListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page to request. It starts at 1, is reset to 1 by refresh and advances only after a
     * non-empty page is shown.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * True until the first successful response; decides between the full-screen loading/failure
     * views and silent reloads.
     */
    private boolean isFirstLoad = true;
    private TextView titleView;
    private ImageView headerBgView;
    private TextView nameView;
    private TextView descView;
    /**
     * Last successful response; the newspaper button needs its header data and does nothing until
     * it is set.
     */
    private RongMeiEntity rongMeiEntity;

    @Override
    protected void afterViewInit() {
        // The first load starts after views exist, because loadData uses loadingView and
        // refreshLayout.
        loadData();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The "entity" argument supplies the menu id used by every request; loadData assumes it
        // was provided.
        if (getArguments() != null) {
            menuEntity = (MenuChildEntity) getArguments().getSerializable("entity");
        }
    }

    @Override
    protected void initView(View view) {
        nameView = findView(R.id.tv_name);
        descView = findView(R.id.tv_desc);
        headerBgView = findView(R.id.iv_header_bg);
        titleView = findView(androidx.core.R.id.title);
        // Starts as a solid white bar with black text, since no header image is shown yet.
        titleView.setBackgroundColor(currentActivity.getResources().getColor(R.color.color_ffffff));
        titleView.setTextColor(currentActivity.getResources().getColor(R.color.color_000000));
        loadingView = findView(com.xjmty.kepingxian.R.id.loading_view);

        // Tapping the failure view retries the same page.
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                loadData();
            }
        });

        // Scroll offsets from this layout drive the title bar fade in onBodyScroll.
        NestedScrollParent nestedScrollParent = findView(R.id.nestedScrollParent);
        nestedScrollParent.setOnBodyScrollListener(this);

        refreshLayout = findView(com.xjmty.kepingxian.R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView = findView(R.id.recycler_view);

        adapter = new LiveListAdapter(currentActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(currentActivity));
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);

        // The three entry buttons are handled in onClick below.
        findView(R.id.listen_radio).setOnClickListener(this);
        findView(R.id.watch_tv).setOnClickListener(this);
        findView(R.id.read_newspapers).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Radio and TV open the same broadcast screen; only the type extra differs (1 radio, 0
        // TV), and the menu entity is passed along.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.listen_radio:
                intent.setClass(currentActivity, TvBroadcastActivity.class);
                intent.putExtra("type", 1);//0代表看TV直播 1代表听电台直播
                intent.putExtra("newType",true);
                intent.putExtra("entity", menuEntity);
                startActivity(intent);
                break;
            case R.id.watch_tv:
                intent.setClass(currentActivity, TvBroadcastActivity.class);
                intent.putExtra("type", 0);//0代表看TV直播 1代表听电台直播
                intent.putExtra("newType",true);
                intent.putExtra("entity", menuEntity);
                startActivity(intent);
                break;
            case R.id.read_newspapers:
                // Before the first successful load there is no header data, so the tap is ignored.
                if (rongMeiEntity == null || rongMeiEntity.getShangyue() == null) {
                    return;
                }
                intent.setClass(currentActivity, LinkActivity.class);
                intent.putExtra("url", rongMeiEntity.getShangyue().getUrl());
                // The list URL gets a fixed site query parameter appended before it is passed as
                // the newspapers extra.
                intent.putExtra("newspapers", rongMeiEntity.getShangyue().getListurl() + "?site=10029");
                intent.putExtra("isNewspapers", true);
                intent.putExtra("isShareVisi", false);
                intent.putExtra("title", getString(R.string.read_newspapers));
                startActivity(intent);
                break;
        }
    }

    /**
     * Opens the detail screen for the adapter item at the clicked position, using a fresh Intent
     * and Bundle.
     */
    @Override
    public void onItemClick(View v, int position) {
        Intent intent = new Intent();
        ActivityUtils.startNewsDetailActivity(currentActivity, intent, new Bundle(), adapter.getItems().get(position), true);
    }

    /**
     * Requests the current pageIndex, which showListData has already moved past the last page
     * shown.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reset so showListData clears the old items before adding the fresh first page.
        pageIndex = 1;
        loadData();
    }

    private void loadData() {
        // Drops the call while a request is already in flight, so refresh and load-more cannot
        // overlap.
        if (loadingView.isLoading()) {
            return;
        }
        // Only the very first load covers the page with a spinner; later loads just mark the view
        // as loading.
        if (isFirstLoad) {
            loadingView.showLoading();
        } else {
            loadingView.setIsLoading(true);
        }

        CTMediaCloudRequest.getInstance().requestRongMeiOrLanYueHomeList(menuEntity.getMenuid(), pageIndex, pageSize,
                RongMeiEntity.class, new CmsSubscriber<RongMeiEntity>(currentActivity) {

                    @Override
                    public void onSuccess(RongMeiEntity entity) {
                        isFirstLoad = false;
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // The response counts as empty if it, its header or its list wrapper is
                        // missing. An empty item list still shows the header but leaves the
                        // adapter unchanged.
                        if (entity == null || entity.getShangyue() == null || entity.getList() == null) {
                            loadingView.showEmpty();
                        } else {
                            // Once content arrives, the bar turns transparent with white text to
                            // sit over the header image, matching onBodyScroll at offset 0.
                            titleView.setBackgroundColor(currentActivity.getResources().getColor(R.color.color_00000000));
                            titleView.setTextColor(currentActivity.getResources().getColor(R.color.color_ffffff));
                            loadingView.showContent();
                            rongMeiEntity = entity;
                            bindHeader(entity.getShangyue());
                            if (entity.getList() != null && entity.getList().getLists() != null && entity.getList().getLists().size() > 0) {
                                showListData(entity);
                            }
                        }
                    }

                    // Both refresh indicators are stopped on failure too. Only a failed first load
                    // shows the retry view; later failures keep the existing content.
                    @Override
                    public void onFailure(String error) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (isFirstLoad) {
                            loadingView.showFailed();
                        } else {
                            isFirstLoad = false;
                            loadingView.showContent();
                        }
                    }
                });
    }

    @Override
    public void onBodyScroll(int offset, double headerHeight) {
        // Opacity grows with the scroll distance as a fraction of the header height. For example,
        // offset −150 over a 300 header gives 0.5 × 255 = 127, a half-white bar with text
        // 128,128,128.
        int alpha = (int) ((float) (Math.abs(offset) / headerHeight) * 255);
        titleView.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
        titleView.setTextColor(Color.argb(255, 255 - alpha, 255 - alpha, 255 - alpha));
    }

    /**
     * A first page replaces the list, and later pages append to it. The no-more-data flag follows
     * the server's next-page field, and pageIndex advances for the next load-more.
     */
    private void showListData(RongMeiEntity rongMeiEntity) {
        if (pageIndex == 1) {
            adapter.getItems().clear();
        }
        adapter.addItems(currentActivity, rongMeiEntity.getList().getLists());
        refreshLayout.setNoMoreData(!rongMeiEntity.getList().isNextpage());
        pageIndex++;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rong_mei;
    }

    /**
     * Each header field is applied only when non-empty, so a blank field keeps the text already
     * shown.
     */
    private void bindHeader(RongMeiEntity.HeaderEntity entity) {
        if (!TextUtils.isEmpty(entity.getBg())) {
            ImageLoadUtils.displayImage(entity.getBg(), headerBgView, ImageOptionsUtils.getListOptions(15));
        }
        if (!TextUtils.isEmpty(entity.getDesc())) {
            descView.setText(entity.getDesc());
        }
        if (!TextUtils.isEmpty(entity.getTitle())) {
            nameView.setText(entity.getTitle());
        }
    }
}
