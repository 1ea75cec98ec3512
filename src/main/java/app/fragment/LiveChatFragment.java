/*
 * Shows a live event's chat in a reversed pull-to-refresh list and polls the server for messages.
 * loadMessages is the single request path: pullType 0 anchors on the last adapter item and appends
 * the result, while 1 anchors on the first item and prepends it. The method returns at once while
 * loadingView reports loading. Every response, success or failure, schedules another pollfor new
 * messages ten seconds later, so polling continues until onDestroy clears the handler. Each batch
 * is reversed before it is added, and the chat listener receives the badge state of tab 2 and the
 * message texts.
 */
package app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.drabetro.cloud.entities.LiveContentEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.ReversePullToRefreshListView;
import com.wondertek.cj_yun.R;

import java.util.Collections;

/**
 * 直播互动列表
 *
 */
public class LiveChatFragment extends com.drabetro.cloud.base.BaseFragment implements
        PullToRefreshBases.OnRefreshListener<ListView> {
    private ReversePullToRefreshListView refreshList;
    /**
     * Read from the arguments; it picks the live event for both the adapter and each request.
     */
    private int liveId;

    private ListView listView;

    private com.drabetro.cloud.adapters.LiveChatAdapter adapter;

    private OpenCmsClient request;
    private String shareSiteId;
    private LoadingView loadingView;
    private com.drabetro.cloud.listener.LiveChatListener chatListener;
    
    // Auto-refresh mechanism
    private Handler handler = new Handler();
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Load new messages (pullType=0)
            loadMessages(0);
        }
    };

    /**
     * Removes any pending run first, so only one poll is ever queued however many responses
     * arrive.
     */
    private void scheduleRefresh() {
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 10000); // 10 seconds
    }

    @Override
    public boolean isEnableLazyLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_chat_fragment;
    }

    @Override
    protected void afterViewInit() {
        // Starts the first load through the list's pull-refresh, with a 50 ms delay.
        refreshList.doPullRefreshing(true, 50);
    }

    /**
     * Clears the badge of tab 2 and moves the list to position 0.
     */
    public void scrollToLatest() {
        if (chatListener !=null){
            chatListener.onTabBadgeChanged(2,false);
        }
        listView.setSelection(0);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        liveId = getArguments().getInt("liveId");
        getArguments().getString("contentid");
        shareSiteId = getArguments().getString("shareSiteId");
    }

    @Override
    protected void initView(View view) {

        refreshList = findView(R.id.live_pull_listview);
        refreshList.setOnRefreshListener(this);
        refreshList.setLastUpdatedLabel("");
        // Older messages load by scrolling, not by pulling up.
        refreshList.setScrollLoadEnabled(true);
        refreshList.setPullLoadEnabled(false);
        loadingView=findView(com.xjmty.kepingxian.R.id.loading_view);
        // Retrying puts the content view back and asks for new messages.
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                loadingView.showContent();
                loadMessages(0);
            }
        });
        refreshList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Scrolling to the top while the tab is visible clears the badge of tab 2.
                if (firstVisibleItem==0&&getUserVisibleHint()){
                    if (chatListener!=null)
                        chatListener.onTabBadgeChanged(2,false);
                }

            }
        });
        listView = refreshList.getRefreshableView();
        listView.setBackgroundResource(R.color.color_f0f0f0);
        adapter = new com.drabetro.cloud.adapters.LiveChatAdapter(currentActivity, liveId);
        listView.setAdapter(adapter);

        findView(R.id.pull_to_load_footer_content).setBackgroundResource(R.color.color_f0f0f0);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the request in flight and drops every queued poll, so nothing fires after
        // destroy.
        cancelApiRequest(request);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * An empty adapter has no anchor message for older pages, so this falls back to loading new
     * messages.
     */
    @Override public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        if (adapter.getCount() == 0) {
            onPullDownToRefresh(refreshView);
        } else {
            loadMessages(1);
        }
    }

    @Override public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        loadMessages(0);

    }

    /**
     * Keeps the list order. Null, missing or empty data gives an empty array.
     */
    private String[] toTextArray(LiveContentEntity liveContentEntity) {
        if (liveContentEntity == null || liveContentEntity.getData() == null
                || liveContentEntity.getData().size() == 0) {
            return new String[0];
        }
        String[] strings = new String[liveContentEntity.getData().size()];
        for (int i = 0; i < liveContentEntity.getData().size(); i++) {
            strings[i] = liveContentEntity.getData().get(i).getText();
        }
        return strings;
    }

    private void loadMessages(final int pullType) {
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.setIsLoading(true);
        // Stays 0 when the adapter is empty. With three items, pullType 0 anchors on item 2's id
        // and pullType 1 on item 0's id.
        int messageId = 0;
        if (adapter.getCount() > 0) {
            messageId = (pullType == 0 ? adapter.getItem(adapter.getCount() - 1) : adapter.getItem(0)).getId(false);
        }
        request=CTMediaCloudRequest.getInstance().requestLiveContent(liveId,
            messageId,
            pullType,
            shareSiteId, true, LiveContentEntity.class, new CmsBackgroundSubscriber<LiveContentEntity>(currentActivity) {
                @Override
                public void onSuccess(LiveContentEntity liveContentEntity) {

                    onRequestFinished(liveContentEntity, pullType);
                    // The empty state shows only when both the response and the adapter are empty.
                    // An empty poll with messages already shown keeps the content view.
                    if (isEmptyResult(liveContentEntity) && adapter.getCount() == 0) {
                        loadingView.showEmpty(R.drawable.no_data_chat, R.string.no_chat_data);
                    } else {
                        loadingView.showContent();
                        appendMessages(liveContentEntity, pullType);
                    }
                    // Rescheduled on success and failure alike, so polling never stops on its own.
                    scheduleRefresh();
                }

                @Override
                public void onFailure(String error) {
                    onRequestFinished(null, pullType);
                    if (adapter.getCount() == 0) {
                        loadingView.showFailed();
                    } else {
                        loadingView.showContent();
                    }
                    scheduleRefresh();
                }
            });
    }

    private void onRequestFinished(LiveContentEntity liveContentEntity, int pullType) {
        // Both refresh indicators are completed whatever the direction. Only older-page loads
        // update has-more: fewer than 5 items, or none, means no more.
        refreshList.onPullDownRefreshComplete();
        refreshList.onPullUpRefreshComplete();
        if (pullType == 1) {
            if (isEmptyResult(liveContentEntity) || liveContentEntity.getData().size() < 5) {
                refreshList.setHasMoreData(false);
            } else {
                refreshList.setHasMoreData(true);
            }
        }
    }

    private void appendMessages(LiveContentEntity liveContentEntity, int pullType) {
        if (isEmptyResult(liveContentEntity))
            return;
        // Reverses the response list in place, so toTextArray also sees the reversed order.
        Collections.reverse(liveContentEntity.getData());
        if (pullType == 0) {
            // Every non-empty new batch raises the badge of tab 2; the scroll listener and
            // scrollToLatest clear it.
            if (chatListener != null) {
                chatListener.onTabBadgeChanged(2,true);
            }
            adapter.appendData(liveContentEntity.getData());
        } else {
            adapter.prependData(liveContentEntity.getData());
        }
        if (chatListener != null) {
            chatListener.onNewMessages(toTextArray(liveContentEntity));
        }
    }

    public void setChatListener(com.drabetro.cloud.listener.LiveChatListener chatListener) {
        this.chatListener = chatListener;
    }

    private boolean isEmptyResult(LiveContentEntity liveContentEntity) {
        return liveContentEntity == null || liveContentEntity.getData() == null
                || liveContentEntity.getData().size() == 0;
    }
}
