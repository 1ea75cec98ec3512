/*
 * Shows a program list for the dateEntity and itemEntity arguments, loaded by a
 * TvBroadcastProgramPresenter that is given the refresh list and the loading view. Loading starts
 * with a pull-down refresh, whose callback calls loadPrograms. Tapping the failed state calls
 * loadPrograms again. The style argument, default 1, picks a white list or an all-black one and is
 * also passed to the presenter as its page index.
 */
package app.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.TvBroadcastDateEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.helper.TvBroadcastProgramPresenter;
import com.drabetro.cloud.views.LoadingView;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.wondertek.cj_yun.R;

public class TvProgramListFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

    private PullToRefreshListView refreshListView;
    private ListView listView;
    private TvBroadcastProgramPresenter broadcastHelper;
    private TvBroadcastDateEntity dateEntity;
    private TvBroadcastItemEntity itemEntity;
    private LoadingView loadingView;
    private int style = 1;


    @Override
    protected void afterViewInit() {
        // Triggers a pull-down refresh instead of loading directly; the refresh listener set in
        // initView then calls loadPrograms.
        refreshListView.doPullRefreshing(true, 50L);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            dateEntity = (TvBroadcastDateEntity) getArguments().getSerializable("dateEntity");
            itemEntity = (TvBroadcastItemEntity) getArguments().getSerializable("itemEntity");
            // With no arguments, style keeps its field default of 1; with arguments but no "style"
            // key, getInt also returns 1.
            style = getArguments().getInt("style", 1);
        }
        if (dateEntity != null && itemEntity == null) {

        }
    }

    @Override
    protected void initView(View view) {
        refreshListView = findView(R.id.program_refresh_listview);
        // Both load-more modes are off, so only pull-down refresh can start a load, and
        // onPullUpToRefresh stays empty.
        refreshListView.setScrollLoadEnabled(false);
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setOnRefreshListener(this);
        loadingView = findView(com.xjmty.kepingxian.R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                // broadcastHelper is assigned further down in this method, and the handler reads
                // the field only at click time.
                broadcastHelper.loadPrograms();
            }
        });
        // Uses the dateEntity and itemEntity read in initData, so initData has to run before
        // initView.
        broadcastHelper = new TvBroadcastProgramPresenter(currentActivity, dateEntity, itemEntity);
        broadcastHelper.setPageIndex(style);
        broadcastHelper.setListView(refreshListView);
        broadcastHelper.setLoadingView(loadingView);
        listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        listView.setSelector(new BitmapDrawable());
        // The header lookup is null-checked before use; it is recolored only in the black style.
        View header = findView(R.id.pull_to_refresh_header_content);
        // Style 1 gives a white list; any other value, such as 2, turns the header, refresh
        // container and list black.
        if (style == 1) {
            listView.setBackgroundColor(android.graphics.Color.WHITE);
        } else {
            if (header != null)
                header.setBackgroundColor(android.graphics.Color.BLACK);
            refreshListView.setBackgroundColor(android.graphics.Color.BLACK);
            listView.setBackgroundColor(android.graphics.Color.BLACK);

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tvb_program_list_layout;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        broadcastHelper.loadPrograms();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before initView created the presenter.
        if (broadcastHelper != null)
            broadcastHelper.pauseRefresh();
    }
}
