/*
 * Shows a paged list of news linked to a live event, selected by liveId and shareSiteId. A
 * pull-down loads page 1 and replaces the items; a pull-up or scroll-to-end loads the current page
 * number and appends, and handlePaging advances the page or marks the end. The isLoading flag lets
 * only one request run at a time and is cleared in onRequestFinished and onDestroy. Item storage
 * belongs to the subclass through the abstract item methods. The refresh time uses one fixed
 * XmlUtils key, so all instances share it.
 */
package app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.LiveCommonEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.helper.CurrentNewsItemHolder;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.wondertek.cj_yun.R;
import app.utils.ItemTransitionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 现场直播相关链接（列表形式）
 */
public abstract class LiveRelatedFragment2<T extends View> extends BaseFragment implements AdapterView.OnItemClickListener, LoadingView.OnFailedClickListener {

    protected PullToRefreshBases<T> refreshView;
    protected NewsItemEntity newsEntity;
    private LoadingView loadingView;
    private Context context;
    /**
     * Page number of the next request; requestFirstPage resets it to 1 and handlePaging raises it
     * after each page that reports more data.
     */
    private int page = 2;
    private long lastRefreshTime = 0;
    private int pageSize = 15;
    private int liveId;
    private String shareSiteId;
    private OpenCmsClient firstPageRequest;
    private OpenCmsClient nextPageRequest;
    private boolean isLoading;


    /**
     * Returns at once if any request is running, so a pull-down during a pull-up is dropped rather
     * than queued.
     */
    private void requestFirstPage() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        page = 1;
        firstPageRequest = CTMediaCloudRequest.getInstance().requestLiveRelatedContent(liveId, shareSiteId, page, LiveCommonEntity.class, new CmsSubscriber<LiveCommonEntity>(currentActivity) {
            @Override
            public void onSuccess(LiveCommonEntity liveCommonEntity) {
                onRequestFinished(true);
                if (liveCommonEntity != null) {
                    loadingView.showContent();
                    showLiveList(liveCommonEntity);
                    // After page 1 this raises page to 2 when more data exists, so the next
                    // pull-up asks for page 2.
                    handlePaging(liveCommonEntity);
                } else {
                    loadingView.showEmpty();
                }
            }

            @Override
            public void onFailure(String message) {
                onRequestFinished(false);
                // On failure the failed view is shown only when the list is empty; existing items
                // stay visible.
                if (getItemCount() == 0) {
                    loadingView.showFailed();
                } else {
                    loadingView.showContent();
                }
            }
        });
    }

    private void requestNextPage() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Uses page as left by handlePaging; a failed request leaves page unchanged, so the next
        // pull-up retries the same page.
        nextPageRequest = CTMediaCloudRequest.getInstance().requestLiveRelatedContent(liveId, shareSiteId, page, LiveCommonEntity.class, new CmsSubscriber<LiveCommonEntity>(currentActivity) {
            @Override
            public void onSuccess(LiveCommonEntity liveCommonEntity) {
                onRequestFinished(true);
                if (liveCommonEntity != null) {
                    appendList(liveCommonEntity);
                    handlePaging(liveCommonEntity);
                }
            }

            @Override
            public void onFailure(String message) {
                onRequestFinished(false);
            }
        });
    }

    private void saveRefreshTime() {
        long now = System.currentTimeMillis();
        String lastUpdatedText = TimerUtils.formatFreshDateTime(now);
        long time = now / 1000;
        lastRefreshTime = time;
        XmlUtils.getInstance(context).saveKey("LIVE_NEWS_ITEM_REFRESH_TIME", time);
        refreshView.setLastUpdatedLabel(lastUpdatedText);
    }

    @Override
    protected void afterViewInit() {
        // The stored value is in seconds, hence the multiplication by 1000 for the label.
        lastRefreshTime = XmlUtils.getInstance(context).getKeyLongValue("LIVE_NEWS_ITEM_REFRESH_TIME", 0L);
        if (refreshView != null) {
            String lastRefreshText = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
            refreshView.setLastUpdatedLabel(lastRefreshText);
        }
        // Starts a pull-down refresh after 500 ms, which through LiveRefreshListener issues the
        // first-page request.
        refreshView.doPullRefreshing(true, 500l);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Saved here because saveRefreshTime, afterViewInit and openNewsDetail use it; initData
        // must therefore run before them.
        this.context = currentActivity;
        if (getArguments() != null) {
            newsEntity = (NewsItemEntity) getArguments().getSerializable("entity");
            liveId = getArguments().getInt("liveId");
            shareSiteId = getArguments().getString("shareSiteId");
        }
    }

    @Override
    protected void initView(View view) {
        refreshView = findView(R.id.newslistview);
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(new LiveRefreshListener());
        loadingView = findView(com.xjmty.kepingxian.R.id.loading_view);
        loadingView.setFailedClickListener(this);
    }

    /**
     * Both requests are cancelled and isLoading is cleared so no callback touches the views after
     * destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelApiRequest(firstPageRequest);
        cancelApiRequest(nextPageRequest);
        isLoading = false;
        if (refreshView != null) {
            refreshView.onPullDownRefreshComplete();
            refreshView.onPullUpRefreshComplete();
        }
    }

    /**
     * 刷新监听
     */
    private class LiveRefreshListener implements PullToRefreshBases.OnRefreshListener<T> {

        @Override
        public void onPullUpToRefresh(PullToRefreshBases<T> refreshView) {
            // Page stays 1 when the first page failed or came back without a list, in which case a
            // pull-up reloads page 1 instead of appending.
            if (page > 1) {
                requestNextPage();
            } else {
                requestFirstPage();
            }
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBases<T> refreshView) {
            // Skips the request once the fragment is no longer attached to an activity.
            if (getActivity() != null) {
                requestFirstPage();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the position unchanged; this list has no header offset to remove.
        onItemClick(view, position);
    }

    protected void onItemClick(View view, int position) {
        NewItem newItem = getItemAt(position);
        ItemTransitionHelper.handleItemClick(currentActivity, view, newItem);
        openNewsDetail(position);
    }

    protected abstract NewItem getItemAt(int position);

    @Override
    public void onClick(View v) {

    }

    private void openNewsDetail(int position) {
        if (!AppUtil.isNetworkAvailable(currentActivity)) {
            ToastUtils.show(context, context.getString(R.string.nonet));
            return;
        }
        // The items are copied into a new list and stored with the position in
        // CurrentNewsItemHolder, so the detail screen can page through them; the clicked item is
        // also passed directly.
        NewsItemEntity newsItemEntity = new NewsItemEntity();
        List<NewItem> entities = new ArrayList<NewItem>();
        List<NewItem> items = getItems();
        entities.addAll(items);
        newsItemEntity.setPosition(position);
        newsItemEntity.setLists(entities);
        NewItem newItem = entities.get(position);
        //翻页
        CurrentNewsItemHolder.getInstance().setNewsItem(newsItemEntity);
        ActivityUtils.startNewsDetailActivity(context, new Intent(), new Bundle(), newItem, true);
    }

    @Override
    public void onFailedClick() {
        // Retry shows the loading view and restarts the same pull-down refresh used at startup.
        loadingView.showLoading();
        refreshView.doPullRefreshing(true, 500L);
    }

    private void onRequestFinished(boolean isSuccess) {
        isLoading = false;
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        if (isSuccess) {
            saveRefreshTime();
        }
    }

    private void showLiveList(LiveCommonEntity liveCommonEntity) {
        // A page 1 without a list shows the empty view and keeps the old items instead of clearing
        // them.
        if (liveCommonEntity.getList() != null && liveCommonEntity.getList().getLists() != null) {
            List<NewItem> newItems = liveCommonEntity.getList().getLists();
            clearItems();
            addItems(newItems);
        } else {
            loadingView.showEmpty();
        }
    }

    private void appendList(LiveCommonEntity liveCommonEntity) {
        if (liveCommonEntity.getList() != null && liveCommonEntity.getList().getLists() != null) {
            addItems(liveCommonEntity.getList().getLists());
        }
    }

    private void handlePaging(LiveCommonEntity liveCommonEntity) {
        if (liveCommonEntity.getList() == null) {
            return;
        }
        if (liveCommonEntity.getList().isNextpage()) {
            page = page + 1;
            int totalPage = 0;
            if (liveCommonEntity.getList().getTotal() % pageSize == 0) {
                totalPage = liveCommonEntity.getList().getTotal() / pageSize;
            } else {
                totalPage = liveCommonEntity.getList().getTotal() / pageSize;
            }
        } else {
            // Once the server reports no next page, further loading is switched off and page stays
            // where it was.
            refreshView.setHasMoreData(false);
        }
    }

    protected abstract List<NewItem> getItems();

    protected abstract int getItemCount();

    protected abstract void addItems(List<NewItem> items);

    protected abstract void clearItems();
}
