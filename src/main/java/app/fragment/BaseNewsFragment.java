/*
 * Hosts a news list that can sit beneath a slideshow, a rolling ticker, a top banner and a service
 * strip; subclasses supply the adapter, the request calls and the list binding. On startup, cached
 * content is read on an IO thread and shown when nothing is displayed yet. Pull-down runs
 * refreshData, which replaces the list; pull-up runs loadMore, which appends. Both go through
 * finishRefresh. The last successful refresh time is kept in seconds under timeKey, and
 * refreshIfStale uses it to decide whether to trigger a new pull-refresh.
 */
package app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drabetro.cloud.activities.NativeListAty;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.RollEntityItem;
import com.drabetro.cloud.entities.ServiceListEntity;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.helper.ContentRequester;
import com.drabetro.cloud.listener.OnNewsActionListener;
import com.drabetro.cloud.views.AutoRollView;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.ServiceListView;
import com.drabetro.cloud.views.TopComponentView;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.wondertek.cj_yun.R;
import com.zt.player.IjkVideoPlayerManager;

import app.utils.ItemTransitionHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Fragment基类
 */
public abstract class BaseNewsFragment<T extends View, K extends Serializable> extends
        BaseFragment implements LoadingView.OnFailedClickListener, OnNewsActionListener, PullToRefreshBases.OnRefreshListener {

    /**
     * Last successful refresh, in epoch seconds, where 0 means never. It is read from preferences
     * in initData, written by updateRefreshTime and reset to 0 by onFailedClick.
     */
    protected long lastRefreshTime = 0;

    /**
     * 是否刷新
     */
    protected boolean isRefreshing = true;

    /**
     * 菜单下的列表BaseEntity
     */
    protected MenuChildEntity menuEntity;

    /**
     * 滚动图控件
     */
    protected BaseSlideNewsView slideView = null;

    protected ServiceListView serviceView = null;
    
    /**
     * 当前列表,查询条件参数Id
     */
    protected String menuId;

    /**
     * 当前列表,Id
     */
    protected int listId;

    /**
     * 当前列表,记录参数的key
     */
    protected String timeKey;

    /**
     * 来源
     */
    protected String pageSource;

    /**
     * 分页
     */
    protected int pageNumber = 1, pageSize = 20;

    protected LoadingView loadingView;
    protected PullToRefreshBases<T> refreshView;
    /**
     * Built in initData as getCacheKeyPrefix() plus menuId. It stays null when the arguments carry
     * no menu entity.
     */
    protected String cacheKey;
    /**
     * 精彩推荐的容器
     */
    protected LinearLayout topBannerContainer;
    protected LinearLayout rollContainer;
    protected int offset = 0;

    /**
     * Cache loading runs on Schedulers.io and its result is delivered on the main thread. The
     * loading view is shown first, but only when the list and slideshow are both empty.
     */
    @Override
    protected void afterViewInit() {
        // 无内容时先从本地缓存读取并显示
        Observable.create(new Observable.OnSubscribe<K>() {
            @Override
            public void call(Subscriber<? super K> subscriber) {
                // When content is already shown, nothing is emitted, so the on-screen data is not
                // overwritten by older cached data.
                if (!hasContent()) {
                    subscriber.onNext(loadFromCache());
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                if (!hasContent()) {
                    loadingView.showLoading();
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<K>() {
            @Override
            public void onNext(K content) {
                loadingView.showContent();
                showData(content);
            }

            @Override
            public void onCompleted() {
                loadingView.showContent();
            }

            // Any failure while reading the cache still ends in a forced pull-refresh, so the user
            // is not left with an empty screen.
            @Override
            public void onError(Throwable e) {
                loadingView.showContent();
                refreshIfStale(true);
            }
        });
        // lastRefreshTime is stored in seconds, so it is multiplied by 1000 to get the
        // milliseconds the formatter takes.
        if (refreshView != null) {
            String refreshTime = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
            refreshView.setLastUpdatedLabel(refreshTime);
        }
    }

    protected void pauseSlide() {
        if (slideView != null)
            slideView.pause();
    }

    protected void resumeSlide() {
        if (slideView != null)
            slideView.resume();
    }

    /**
     * Stops video playback and the slideshow auto-scroll while the fragment is hidden.
     * onTabPauseFragment does the same when the tab changes.
     */
    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        IjkVideoPlayerManager.getInstance().onPause();
        pauseSlide();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        resumeSlide();
    }

    /**
     * Closes both refresh indicators so the refresh view does not stay in a loading state once the
     * fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshView != null) {
            refreshView.onPullDownRefreshComplete();
            refreshView.onPullUpRefreshComplete();
        }
    }

    /**
     * Taps from the slideshow, registered in initView. isList is false, so the position is used as
     * a slideshow index without an offset.
     */
    @Override
    public void onSingleTouch(int position) {
        openDetail(currentActivity, false, position);
    }

    @Override
    public void onTabPauseFragment() {
        super.onTabPauseFragment();
        IjkVideoPlayerManager.getInstance().onPause();
        pauseSlide();
    }

    @Override
    public void onTabResumeFragment() {
        super.onTabResumeFragment();
        resumeSlide();
    }

    @Override
    public void onClick(View v) {

    }

    protected SlideNewsEntity getSlideEntity() {
        return slideView.getSlideEntity();
    }

    protected abstract void fetchRefresh(ContentRequester.ListCallback callback);

    protected abstract void onLoadFinished(K content);

    protected abstract void fetchNextPage(ContentRequester.ListCallback callback);

    /**
     * Negative positions are ignored. Otherwise the transition helper is given the tapped view and
     * item, and the detail screen opens at this list position.
     */
    protected void onItemClick(View view, int position) {
        if (position < 0)
            return;
        NewItem entity = getItem(position);
        ItemTransitionHelper.handleItemClick(currentActivity, view, entity);
        openDetail(currentActivity, true, position);
    }

    protected abstract NewItem getItem(int position);

    protected abstract void showData(K content);

    protected void showError(String desc) {
    }

    protected abstract void replaceData(K content);

    protected abstract void appendData(K content);

    protected abstract void clearList();

    protected abstract List<NewItem> getList();

    protected abstract int getCount();

    protected abstract String getRefreshKeyPrefix();

    protected abstract String getCacheKeyPrefix();

    /**
     * Relies on slideView having been created in initView. A slideshow with data counts as content
     * even when the list is empty.
     */
    protected boolean hasContent() {
        return getCount() > 0 || slideView.hasData();
    }

    /**
     * Each call starts its own "save" HandlerThread, writes the content under cacheKey off the UI
     * thread, and quits the thread once that single message is handled.
     */
    protected void saveToCache(final K content) {
        final HandlerThread handlerThread = new HandlerThread("save");
        handlerThread.start();
        new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                AppUtil.saveDataToLocate(currentActivity, cacheKey, content);
                handlerThread.quit();
            }
        }.sendEmptyMessage(1);
    }

    /**
     * Unchecked cast: the data stored under cacheKey must be of type K, as written by saveToCache.
     */
    protected K loadFromCache() {
        return (K) AppUtil.loadDataFromLocate(currentActivity, cacheKey);
    }

    /**
     * The loading flag guards this method, so a refresh or page load already in progress makes
     * this call a no-op.
     */
    protected void refreshData() {
        if (loadingView.isLoading())
            return;
        pageNumber = 1;
        loadingView.setIsLoading(true);
        fetchRefresh(new ContentRequester.ListCallback<K>() {
            @Override
            public void onSuccess(K content) {
                finishRefresh(true, null);
                // A null body counts as success (the refresh time still updates) but shows the
                // empty state, and the existing list is left untouched.
                if (content != null) {
                    replaceData(content);
                    onLoadFinished(content);
                } else {
                    loadingView.showEmpty();
                }
            }

            @Override
            public void onFailure(String desc) {
                finishRefresh(false, desc);
                // On failure, the failed view is shown only when there is nothing on screen.
                // Otherwise the current content stays visible.
                showLoadState(true);
                showError(desc);
            }
        });
    }

    /**
     * Appends the next page without resetting pageNumber. A null result leaves the list unchanged
     * but still updates the refresh time.
     */
    protected void loadMore() {
        if (loadingView.isLoading())
            return;
        loadingView.setIsLoading(true);
        fetchNextPage(new ContentRequester.ListCallback<K>() {
            @Override
            public void onSuccess(K content) {
                finishRefresh(true, null);
                if (content != null) {
                    appendData(content);
                    onLoadFinished(content);
                }
            }

            @Override
            public void onFailure(String desc) {
                finishRefresh(false, desc);
                showError(desc);
            }
        });
    }

    protected abstract BaseSlideNewsView createSlideView();

    protected void setSlideEntity(SlideNewsEntity result) {
        if (slideView != null) {
            slideView.setData(result);
        }
    }

    /**
     * Derives the preference and cache keys from the menu id. For example, prefix "p_" with menu
     * id 12 gives "p_12". Without an entity, both keys stay null.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        menuEntity = (MenuChildEntity) getArguments().getSerializable("entity");
        if (menuEntity != null) {
            menuId = String.valueOf(menuEntity.getMenuid());
            listId = menuEntity.getListid();
            timeKey = getRefreshKeyPrefix() + menuId;
            cacheKey = getCacheKeyPrefix() + menuId;
        }
        pageSource = getArguments().getString("pageSource");
        // A missing stored value gives 0, which refreshIfStale treats as never refreshed.
        lastRefreshTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(timeKey, 0);
    }

    /**
     * Turns off pull-to-load-more and turns on scroll loading on the list, and sets this fragment
     * as its refresh listener. The banner, roll and service containers are only built here, so
     * subclasses are expected to place them.
     */
    @Override
    protected void initView(View view) {
        refreshView = findView(R.id.newslistview);
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        loadingView = findView(com.xjmty.kepingxian.R.id.loading_view);
        loadingView.setFailedClickListener(this);
        //精彩推荐
        topBannerContainer = (LinearLayout) LayoutInflater.from(currentActivity).inflate(R.layout.top_news_item, null);
        rollContainer = new LinearLayout(currentActivity);
        serviceView = new ServiceListView(currentActivity, this);
        serviceView.setVisibility(View.GONE);
        // createSlideView is abstract, so each subclass decides the slideshow type, and taps on it
        // come back through onSingleTouch.
        slideView = createSlideView();
        slideView.setSingleTouchListener(this);
    }

    /**
     * Rebuilds the rolling ticker from scratch on every call. The container is hidden when the
     * item, its list, or the list contents are missing.
     */
    protected void bindRoll(final RollEntityItem rollEntityItem) {
        rollContainer.removeAllViews();
        if (rollEntityItem != null && rollEntityItem.getList() != null && !rollEntityItem.getList().isEmpty()) {
            rollContainer.setVisibility(View.VISIBLE);
            LinearLayout topScrollView = (LinearLayout) LayoutInflater.from(currentActivity).inflate(R.layout.five_news_item_rolling_news, null);
            AutoRollView rollingView = topScrollView.findViewById(R.id.auto_rolling);
            ImageView moreImage = topScrollView.findViewById(R.id.iv_more);
            ImageView liveIcon = topScrollView.findViewById(R.id.live_icon_view);
            topScrollView.setOnClickListener(null);
            rollingView.setViews(rollEntityItem.getList());
            liveIcon.setOnClickListener(v -> openRollList(rollEntityItem));
            // A ticker tap opens the detail screen at that index within the ticker's own list, not
            // the main list.
            rollingView.setOnItemClickListener(pos -> ActivityUtils.startNewsDetailActivity(currentActivity, pos, rollEntityItem.getList()));
            moreImage.setOnClickListener(v -> openRollList(rollEntityItem));
            rollContainer.addView(topScrollView);
        } else {
            rollContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the top banner, hiding the container when there are no items.
     */
    protected void bindTopBanner(final RollEntityItem entityItem) {
        topBannerContainer.removeAllViews();
        if (entityItem == null
                || entityItem.getList() == null
                || entityItem.getList().size() <= 0) {
            topBannerContainer.setVisibility(View.GONE);
            return;
        } else {
            topBannerContainer.setVisibility(View.VISIBLE);
        }
        TopComponentView topComponentView = new TopComponentView(currentActivity);
        List<NewItem> items = entityItem.getList();
        // Each banner item gets the parent menu id as its root menu, but only when menuEntity
        // exists.
        if (menuEntity != null)
            for (NewItem item : items) {
                item.setRootMenuId(menuEntity.getParentid());
            }
        topComponentView.setNewsList(items);
        topComponentView.setOnIndicatorViewClick(v -> {
            Intent intent = new Intent(getActivity(), NativeListAty.class);
            intent.putExtra("title", entityItem.getList().get(0).getCategoryname());
            // The URL and list_type -1 are added only when trs_url is set. Otherwise NativeListAty
            // receives just the title, taken from the first item's category.
            if (entityItem.getTrs_url() != null) {
                intent.putExtra("trs_url", entityItem.getTrs_url());
                intent.putExtra("list_type", -1);
            }
            startActivity(intent);
        });
        topBannerContainer.addView(topComponentView);
    }

    /**
     * Hides the service strip for a null or empty list. Otherwise it shows the strip and hands it
     * the list.
     */
    protected void bindServices(List<ServiceListEntity> services) {
        if (services == null || services.size() == 0) {
            serviceView.setVisibility(View.GONE);
            return;
        }
        serviceView.setVisibility(View.VISIBLE);
        serviceView.setService_list(services);
    }

    /**
     * Precedence: existing content, then the failed view if showError is set, then the empty view.
     */
    protected void showLoadState(boolean showError) {
        if (this.hasContent()) {
            loadingView.showContent();
        } else if (showError) {
            loadingView.showFailed();
        } else {
            loadingView.showEmpty();
        }
    }

    /**
     * Ends both the pull-down and pull-up indicators whichever one started the load. Only success
     * updates the stored time. desc is not used here.
     */
    protected void finishRefresh(boolean success, String desc) {
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        if (success)
            updateRefreshTime();
    }

    /**
     * Stores seconds in preferences but formats the label from milliseconds, matching the ×1000
     * conversion in afterViewInit.
     */
    private void updateRefreshTime() {
        String refreshTime = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey(timeKey, lastRefreshTime);
        refreshView.setLastUpdatedLabel(refreshTime);
    }

    /**
     * Refreshes when the last refresh is more than 300 seconds old, has never happened, or force
     * is set. For example, with lastRefreshTime 1000 and now 1301, the gap is 301 > 300, so a
     * pull-refresh starts. Does nothing before initView has set refreshView.
     */
    protected void refreshIfStale(boolean force) {
        if (refreshView == null) {
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        if (now - lastRefreshTime > 300 || lastRefreshTime == 0 || force) {
            refreshView.doPullRefreshing(true, 50);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases refreshView) {
        if (currentActivity == null) {
            return;
        }
        isRefreshing = true;
        refreshData();
    }

    /**
     * Ignored when the fragment is not attached to an activity.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBases refreshView) {
        if (currentActivity == null) {
            return;
        }
        isRefreshing = false;
        // While still on page 1, pulling up runs a full refresh instead of a page load.
        if (pageNumber > 1) {
            loadMore();
        } else {

            refreshData();
        }
    }

    /**
     * Builds one list: slideshow items first, then list items. This lets the detail screen page
     * across both. For a list tap, the position is shifted past the slideshow items. For example,
     * with 3 slides, list position 2 becomes index 5. Without a network, only a toast is shown.
     */
    protected void openDetail(Context context, boolean isList, int position) {
        if (AppUtil.isNetworkAvailable(context)) {
            List<NewItem> tempItems = new ArrayList<>();
            List<NewItem> listItems = getList();
            SlideNewsEntity slideNewsEntity = getSlideEntity();
            if (slideNewsEntity != null && slideNewsEntity.getLists() != null) {
                List<NewItem> items = new ArrayList<>();
                items.addAll(slideNewsEntity.getLists());
                if (isList)
                    position += items.size();
                tempItems.addAll(items);
            }

            tempItems.addAll(listItems);
            NewItem item = tempItems.get(position);
            // Only the selected item receives the root menu id and page source before the detail
            // screen opens.
            item.setRootMenuId(menuEntity.getParentid());
            item.setPageSource(pageSource);
            ActivityUtils.startNewsDetailActivity(currentActivity, position, tempItems, listId);
        } else {
            ToastUtils.show(currentActivity, currentActivity.getString(R.string.nonet));
        }
    }

    /**
     * Clears the stored time and forces a refresh when the user taps the failed view.
     */
    @Override
    public void onFailedClick() {
        lastRefreshTime = 0;
        loadingView.showContent();
        refreshIfStale(true);
    }

    /**
     * When the ticker list is null or empty, an empty title is used, which avoids calling get(0)
     * on it.
     */
    private void openRollList(RollEntityItem rollEntityItem) {
        Intent intent = new Intent(currentActivity, NativeListAty.class);
        intent.putExtra("title", rollEntityItem.getList() == null || rollEntityItem.getList().isEmpty() ? "" : rollEntityItem.getList().get(0).getCategoryname());
        intent.putExtra("list_type", -1);
        intent.putExtra("trs_url", rollEntityItem.getTrs_url());
        startActivity(intent);
    }

}
