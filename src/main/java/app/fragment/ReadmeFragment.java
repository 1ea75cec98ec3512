/*
 * Shows a list with a slide header for the menu given in the arguments, refreshed only by pulling
 * down. afterViewInit starts a pull refresh, and the first one reads the cached entity and read-id
 * list on a background HandlerThread. A message to the main-thread handler then either fetches
 * from the network (100) or shows the cache (101). Network results go through loadReadme to
 * onReadmeLoaded, which sets the loading view, fills the slide view and adapter through
 * showReadme, and writes the entity back to the cache on another background thread. The readme
 * field is shared by all of these steps.
 */
package app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.drabetro.cloud.adapters.ReadmeListAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.ReadmeEntity;
import com.drabetro.cloud.listener.OnNewsActionListener;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.CardSlideNewsView;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.SlideNewsView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.xjmty.kepingxian.R;

import java.util.ArrayList;
import java.util.List;

public class ReadmeFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>, OnNewsActionListener {

    private LoadingView loadingView;
    private PullToRefreshRecyclerView pullToRefresh;
    private BaseSlideNewsView slideNewsView;
    private RecyclerViewWithHeaderFooter recyclerView;
    private ReadmeListAdapter adapter;

    /**
     * Taken from the menu_id argument, 0 when there are no arguments; it also forms the cache
     * keys.
     */
    private int menuId;
    private String pageSource;
    private boolean firstLoad = true;

    /**
     * Last network request, kept so onDestroy can cancel it.
     */
    private OpenCmsClient request;
    /**
     * Data currently shown, from the cache or the last successful request; null when neither has
     * produced any.
     */
    private ReadmeEntity readme;
    private ArrayList<String> readIdList;
    private long lastRefreshTime;

    /**
     * Bound to the main looper, so the cache thread's decision runs on the UI thread: 100 fetches
     * page 1, and 101 shows the cached data as a successful load.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    loadReadme(1);
                    break;
                case 101:
                    onReadmeLoaded(true, 1);
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return com.wondertek.cj_yun.R.layout.layout_fragment_readme;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            menuId = getArguments().getInt("menu_id");
            pageSource = getArguments().getString("pageSource");
        }
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                // Retry hides the failed view and runs a pull refresh, which reaches
                // onPullDownToRefresh just like a user pull.
                loadingView.setVisibility(View.GONE);
                pullToRefresh.doPullRefreshing(true, 100);
            }
        });

        pullToRefresh = findView(com.wondertek.cj_yun.R.id.pull_to_recyclerview);
        // Scroll and pull-up loading are off and onPullUpToRefresh is empty, so all data comes
        // from pull-down refreshes.
        pullToRefresh.setScrollLoadEnabled(false);
        pullToRefresh.setPullLoadEnabled(false);
        pullToRefresh.setOnRefreshListener(this);

        recyclerView = pullToRefresh.getRefreshableView();
        slideNewsView = createSlideView();
        LinearLayout headView = new LinearLayout(currentActivity);
        headView.addView(slideNewsView);
        recyclerView.addHeaderView(headView);
        slideNewsView.setSingleTouchListener(this);
        adapter = new ReadmeListAdapter(currentActivity, pageSource);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        // The refresh time is read in seconds from a fixed key and scaled to milliseconds for the
        // label.
        lastRefreshTime = XmlUtils.getInstance(currentActivity).getKeyLongValue("readme_refresh_time", 0);
        String label = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
        pullToRefresh.setLastUpdatedLabel(label);
        // This first programmatic refresh sends the flow through loadLocalCache, since firstLoad
        // is still true.
        pullToRefresh.doPullRefreshing(true, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the request still pending, if any.
        cancelApiRequest(request);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (slideNewsView != null) {
            // The slide view is paused whenever the fragment or its tab is paused, and resumed
            // along with it.
            slideNewsView.pause();
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (slideNewsView != null) {
            slideNewsView.resume();
        }
    }

    @Override
    public void onTabPauseFragment() {
        super.onTabPauseFragment();
        if (slideNewsView != null) {
            slideNewsView.pause();
        }
    }

    @Override
    public void onTabResumeFragment() {
        super.onTabResumeFragment();
        if (slideNewsView != null) {
            slideNewsView.resume();
        }
    }

    private void loadReadme(final int page) {
        // While a load is in progress the call returns at once; otherwise the loading flag is set
        // before the request starts.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.setIsLoading(true);
        // The request itself ignores page; page only tells onReadmeLoaded how to handle a failure.
        request = CTMediaCloudRequest.getInstance().requestReadmeList(menuId, ReadmeEntity.class, new CmsSubscriber<ReadmeEntity>(currentActivity) {
            @Override
            public void onSuccess(ReadmeEntity data) {
                // On success the response becomes the shown data even if it is null, and the
                // refresh time is saved before display.
                readme = data;
                saveRefreshTime();
                onReadmeLoaded(true, page);
            }

            @Override
            public void onFailure(String msg) {
                onReadmeLoaded(false, page);
            }
        });
    }

    /**
     * 根据配置创建轮播控件
     */
    private BaseSlideNewsView createSlideView() {
        BaseSlideNewsView slideView = null;
        // The slide view class follows the configured template, with SlideNewsView for any
        // template other than five or card.
        int templates = TemplateManager.getTemplates(currentActivity);
        if (templates == TemplateManager.TEMPLATE_FIVE) {
            slideView = new FiveSlideNewsView(currentActivity);
        } else if (templates == TemplateManager.TEMPLATE_CARD) {
            slideView = new CardSlideNewsView(currentActivity);
        } else {
            slideView = new SlideNewsView(currentActivity);
        }
        return slideView;
    }

    /**
     * show readme list data
     */
    private void showReadme() {
        // Requires readme to be non-null. The slide data is passed as is, even when null. The
        // adapter is always cleared before the new list is appended, so a null list leaves it
        // empty.
        slideNewsView.setData(readme.getSlides());
        if (readme.getLists() == null) {
            adapter.clearList();
        } else {
            adapter.clearList();
            adapter.appendToList(readme.getLists());
        }
    }

    /**
     * query local cached data
     */
    private void loadLocalCache() {
        // Each call starts its own thread, posts one message to it and quits the thread after
        // handling it, which keeps the disk reads off the main thread.
        final HandlerThread thread = new HandlerThread("query_local");
        thread.start();
        new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String entityKey = "readme_entity_" + menuId;
                String readIdKey = "readme_readid_list_" + menuId;
                readme = (ReadmeEntity) AppUtil.loadDataFromLocate(currentActivity, entityKey);
                readIdList = (ArrayList<String>) AppUtil.loadDataFromLocate(currentActivity, readIdKey);
                // A missing read-id list becomes an empty one, so the adapter never receives null.
                if (readIdList == null) {
                    readIdList = new ArrayList<>();
                }
                adapter.setReadIdList(readIdList, menuId);
                // delta is in seconds. The network is fetched when online and there is no cache,
                // the last refresh is more than 300 seconds old, or no refresh was recorded. For
                // example, a refresh 1000 seconds ago gives a delta of 1000 > 300 and message 100.
                // Offline always gives 101, which shows the cache or the empty view.
                long delta = System.currentTimeMillis() / 1000 - lastRefreshTime;
                Message message = Message.obtain();
                if (AppUtil.isNetworkAvailable(currentActivity) && (readme == null || delta > 300L || lastRefreshTime == 0)) {
                    message.what = 100;
                    handler.sendMessage(message);
                } else {
                    message.what = 101;
                    handler.sendMessage(message);
                }
                thread.quit();
            }
        }.sendEmptyMessage(0);
    }

    /**
     * save readme data in cache
     */
    private void saveLocalCache() {
        // Writes only the entity, on a separate short-lived thread; the read-id list is not stored
        // here.
        HandlerThread thread = new HandlerThread("save_local");
        thread.start();
        new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String key = "readme_entity_" + menuId;
                AppUtil.saveDataToLocate(currentActivity, key, readme);
                thread.quit();
            }
        }.sendEmptyMessage(0);
    }

    /**
     * save refresh data for last times
     */
    private void saveRefreshTime() {
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        // Stored in seconds, matching the delta computed in loadLocalCache.
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey("readme_refresh_time", lastRefreshTime);
        if (pullToRefresh != null) {
            pullToRefresh.setLastUpdatedLabel(label);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // The first pull goes to the cache. Later pulls fetch from the network, with page 1 when
        // nothing is held and page 2 when data exists, so a failed refresh keeps the current
        // content.
        if (firstLoad) {
            firstLoad = false;
            loadLocalCache();
        } else {
            if (readme == null) {
                loadReadme(1);
            } else {
                loadReadme(2);
            }
        }
    }

    @Override
    public void onSingleTouch(int index) {
        if (readme != null && readme.getSlides() != null) {
            // The slide items are copied into a new list and the tapped one gets the page source;
            // index must lie within the slide list.
            List<NewItem> list = new ArrayList<>();
            list.addAll(readme.getSlides().getLists());
            list.get(index).setPageSource(pageSource);
            ActivityUtils.startNewsDetailActivity(currentActivity, index, list);
        }
    }

    // on readme loaded
    private void onReadmeLoaded(boolean isSuccess, int page) {
        if (isSuccess) {
            // A successful load with no entity, or with both slide and list empty, shows the empty
            // view. Any non-null entity is written back to the cache, including one just read from
            // it through message 101.
            if (readme == null) {
                loadingView.showEmpty();
            } else {
                boolean isSlideEmpty = readme.getSlides() == null || (readme.getSlides().getLists() == null || readme.getSlides().getLists().size() == 0);
                boolean isListEmpty = readme.getLists() == null || readme.getLists().size() == 0;
                if (isSlideEmpty && isListEmpty) {
                    loadingView.showEmpty();
                } else {
                    loadingView.showContent();
                    showReadme();
                }
                saveLocalCache();
            }
        } else {
            // On failure, page 1 falls back to any entity already held or else the failed view;
            // page 2 just keeps the content shown.
            if (page == 1) {
                if (readme != null) {
                    showReadme();
                } else {
                    loadingView.showFailed();
                }
            } else {
                loadingView.showContent();
            }
        }
        // The pull-down indicator is completed after every outcome.
        if (pullToRefresh != null) {
            pullToRefresh.onPullDownRefreshComplete();
        }
    }
}
