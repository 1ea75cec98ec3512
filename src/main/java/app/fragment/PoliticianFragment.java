/*
 * Shows a paged list of news items for a politician location, with a slide header above the list.
 * A location posted through EventBus, or the first afterViewInit call, starts requestList. Its
 * success callback replaces or appends items in showListData and then advances paging in
 * handlePaging. currentPage, lastSuccessPage and totalPages are shared between the request
 * callbacks and the pull-to-refresh listener: page 1 means replace, and higher pages append. Each
 * successful response stores the refresh time in seconds under the menuId key, and afterViewInit
 * reads that value back for the refresh label.
 */
package app.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.activities.PoliticianLocationListActivity;
import com.drabetro.cloud.adapters.LocalNewsAdapter;
import com.drabetro.cloud.adapters.NewsListAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.PoliticianLocationListEntity;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.OnNewsActionListener;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.PoliticianSlideNewsView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.wondertek.cj_yun.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PoliticianFragment extends BaseFragment implements PoliticianSlideNewsView.OnPoliticianLocationClickListener,
        OnNewsActionListener, AdapterView.OnItemClickListener {

    protected PullToRefreshListView pullToRefreshList;
    protected LocalNewsAdapter adapter;
    protected LoadingView loadingView;
    protected MenuChildEntity menuChild;
    protected ListView listView;
    protected PoliticianSlideNewsView slideNewsView;
    protected String menuId;
    /**
     * Seconds since the epoch of the last successful load, 0 if none; multiplied by 1000 when
     * formatted.
     */
    protected long lastRefreshTime = 0;
    /**
     * Page to request next; handlePaging moves it past each loaded page, so after page 1 loads it
     * is 2.
     */
    protected int currentPage = 1;
    protected int pageSize = 20;
    /**
     * Value of currentPage after the last successful load, restored when a later request fails.
     */
    protected int lastSuccessPage = 1;
    protected int totalPages;
    /**
     * True until a non-null response arrives; while true, requests use page 1 and the full loading
     * view.
     */
    private boolean firstLoad = true;
    private int locationId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_politician;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Unregistering before registering keeps a second initData call from registering this
        // fragment twice with EventBus.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        menuChild = (MenuChildEntity) getArguments().getSerializable("entity");
        if (menuChild != null) {
            menuId = menuChild.getMenuid() + "";
            menuChild.getListid();
        }
    }

    /**
     * EventBus calls this on the main thread for each posted PoliticianLocationListEntity.
     */
    public void onEventMainThread(PoliticianLocationListEntity location) {
        afterLocationChanged(location);
    }

    public void afterLocationChanged(PoliticianLocationListEntity location){
        // A null location is ignored; otherwise the list restarts from page 1 for the new location
        // id.
        if(location == null){
            return ;
        }
        locationId = location.getId();
        currentPage = 1;
        requestList();
    }

    @Override
    protected void initView(View view) {
        pullToRefreshList = findView(R.id.newslistview);
        // More pages load through scroll loading only, with pull-up loading switched off.
        pullToRefreshList.setPullLoadEnabled(false);
        pullToRefreshList.setScrollLoadEnabled(true);
        listView = pullToRefreshList.getRefreshableView();
        pullToRefreshList.setOnRefreshListener(new RefreshListener());
        pullToRefreshList.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true));

        slideNewsView = new PoliticianSlideNewsView(currentActivity);
        slideNewsView.setSingleTouchListener(PoliticianFragment.this);
        slideNewsView.setOnPoliticianLocationClickListener(this);
        // The header is added before setAdapter, which ListView requires on older platform
        // versions; it offsets row positions by the header count, which onItemClick subtracts.
        listView.addHeaderView(slideNewsView);
        adapter = new NewsListAdapter(currentActivity, new ArrayList<NewItem>(), -1, listView);
        // An empty BitmapDrawable as selector removes the pressed highlight from rows.
        listView.setSelector(new BitmapDrawable());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setVerticalScrollBarEnabled(false);

        loadingView = findView(com.xjmty.kepingxian.R.id.loading_view);
    }

    @Override
    protected void afterViewInit() {
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                requestList();
            }
        });

        // The stored time is in seconds, so it is scaled to milliseconds for the label; with no
        // stored value, 0 is formatted.
        lastRefreshTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(menuId, 0L);
        if (pullToRefreshList != null) {
            String label = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
            pullToRefreshList.setLastUpdatedLabel(label);
        }
        requestList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on header rows are ignored; for list rows the header count is subtracted, so with
        // one header, position 3 maps to data index 2.
        if (position < listView.getHeaderViewsCount()) {
            return;
        }
        NewItem item = adapter.getData().get(position - listView.getHeaderViewsCount());
        // The tapped item gets appid -11 and the parent menu id before the whole adapter list and
        // the index go to the detail screen.
        item.setAppid(-11);
        item.setRootMenuId(menuChild.getParentid());
        ActivityUtils.startNewsDetailActivity(currentActivity, position - listView.getHeaderViewsCount(), adapter.getData());
    }

    @Override
    public void onSingleTouch(int position) {
        openSlideNewsDetail(position);
    }

    private void requestList() {
        // While a request is in flight further calls return at once, so pulls and location changes
        // during loading are dropped.
        if (loadingView.isLoading()) {
            return;
        }
        // Before the first successful load the page is forced to 1 and the full loading view is
        // shown; afterwards that view is hidden and only the refresh indicators show progress.
        if (firstLoad) {
            currentPage = 1;
            loadingView.showLoading();
        } else {
            loadingView.setVisibility(View.GONE);
        }
        CTMediaCloudRequest.getInstance().requestPoliticianList(locationId, currentPage, pageSize, MenuListEntity.class, new CmsSubscriber<MenuListEntity>(currentActivity) {

            @Override
            public void onFailure(String msg) {
                // On the first load the failed view offers a retry through the click listener set
                // in afterViewInit. Later failures stop the indicators, show a toast and roll
                // currentPage back: once page 1 has loaded, both counters are 2; a pull-down sets
                // currentPage to 1, and if that fails it returns to 2.
                if (firstLoad) {
                    loadingView.showFailed();
                } else {
                    finishRefresh(false);
                    ToastUtils.show(currentActivity, currentActivity.getString(R.string.load_fail));
                    currentPage = lastSuccessPage;
                }
            }

            @Override
            public void onSuccess(MenuListEntity menuListEntity) {
                // The refresh time is saved even when the entity is null; a null entity shows the
                // empty view and leaves firstLoad true.
                PoliticianFragment.this.finishRefresh(true);
                if (menuListEntity == null) {
                    loadingView.showEmpty();
                    return;
                }
                firstLoad = false;
                loadingView.showContent();
                // showListData must run before handlePaging, because it reads currentPage as the
                // page just fetched to choose between replacing and appending.
                showListData(menuListEntity);
                handlePaging(menuListEntity);
            }
        });

    }

    /**
     * Sets appid -11 on every item in place and returns the same list; null passes through.
     */
    private List<NewItem> markAppId(List<NewItem> list) {
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setAppid(-11);
        }
        return list;
    }

    protected void showListData(MenuListEntity menuListEntity) {
        SlideNewsEntity slide = menuListEntity.getSlide();
        // Page 1 replaces the slide header and the list. Null slide entries are dropped, iterating
        // from the end so removals don't shift indices still to be visited.
        if (currentPage == 1) {
            if (slide != null && slide.getLists() != null) {
                List<NewItem> slides = slide.getLists();
                for (int i = slides.size() - 1; i >= 0; i--) {
                    if (slides.get(i) == null)
                        slides.remove(i);
                }
                slideNewsView.setData(slide);
            } else {
                slideNewsView.setData(null);
            }
            // On page 1 the adapter is cleared whether or not the response has a list, so an empty
            // response empties the screen.
            if (menuListEntity.getList() != null) {
                if (menuListEntity.getList().getLists() != null) {
                    adapter.clearData();
                    adapter.addData(markAppId(menuListEntity.getList().getLists()));
                } else {
                    adapter.clearData();
                }
            } else {
                adapter.clearData();
            }
        } else {
            // Later pages only append, and a page without items leaves the list as it is.
            if (menuListEntity.getList() != null) {
                if (menuListEntity.getList().getLists() != null) {
                    adapter.addData(markAppId(menuListEntity.getList().getLists()));
                }
            }
        }
    }

    private void finishRefresh(boolean success) {
        // Both indicators are completed because either a pull-down or a scroll load may have
        // started the request.
        pullToRefreshList.onPullDownRefreshComplete();
        pullToRefreshList.onPullUpRefreshComplete();
        if (success) {
            saveRefreshTime();
        }
    }

    protected void openSlideNewsDetail(int index) {
        // Without a network connection only a toast is shown.
        if (! AppUtil.isNetworkAvailable(currentActivity)) {
            ToastUtils.show(currentActivity, currentActivity.getString(R.string.nonet));
            return;
        }
        if (slideNewsView != null && slideNewsView.getSlideEntity() != null
                && slideNewsView.getSlideEntity().getLists() != null) {
            // The slide items are copied into a new list before the tapped one gets the parent
            // menu id; index must lie within the slide list.
            ArrayList<NewItem> list = new ArrayList<>();
            list.addAll(slideNewsView.getSlideEntity().getLists());
            list.get(index).setRootMenuId(menuChild.getParentid());
            ActivityUtils.startNewsDetailActivity(currentActivity, index, list);
        }
    }

    private void saveRefreshTime() {
        // The label uses milliseconds, while the stored value, like the one read in afterViewInit,
        // is in seconds.
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey(menuId, lastRefreshTime);
        pullToRefreshList.setLastUpdatedLabel(label);
    }

    @Override
    public void onLocationClick(View view, int position) {
        startActivity(new Intent(currentActivity, PoliticianLocationListActivity.class).putExtra("isFirst", true));
    }

    protected void handlePaging(MenuListEntity menuListEntity) {
        // totalPages is the ceiling of total over pageSize: 45 items at 20 per page give 45 / 20 +
        // 1 = 3. It changes only when the response reports a next page.
        if (menuListEntity.getList() != null && menuListEntity.getList().isNextpage()) {
            pullToRefreshList.setHasMoreData(true);
            currentPage++;
            lastSuccessPage = currentPage;
            totalPages = menuListEntity.getList().getTotal() % pageSize == 0 ?
                    menuListEntity.getList().getTotal() / pageSize :
                    menuListEntity.getList().getTotal() / pageSize + 1;
        } else {
            pullToRefreshList.setHasMoreData(false);
        }
    }

    private class RefreshListener implements PullToRefreshBases.OnRefreshListener<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
            // The getActivity check skips the request once the fragment is detached.
            if (getActivity() != null) {
                currentPage = 1;
                requestList();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
            // currentPage above 1 means some page has loaded, and currentPage - 1 is the number
            // loaded. With totalPages 3, currentPage 3 still requests page 3, while currentPage 4
            // stops the indicators and marks that no more data exists.
            if (currentPage > 1) {
                if ((currentPage - 1) < totalPages) {
                    requestList();
                } else {
                    pullToRefreshList.onPullDownRefreshComplete();
                    pullToRefreshList.onPullUpRefreshComplete();
                    pullToRefreshList.setHasMoreData(false);
                }
            } else if (getActivity() != null) {
                requestList();
            }
        }
    }
}
