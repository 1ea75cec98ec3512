/*
 * Shows one special topic: a header with a top area (image, slide or video), title, summary and a
 * category grid, above a pull-down list built from tagged groups of items. After the view is set
 * up, an empty list is filled from a local cache read on a background HandlerThread, whose result
 * returns to the main thread through SpecialHandler and onDataLoaded. That cached data is rebound,
 * and the network is asked again when it is empty or older than five minutes. A pull-down refresh
 * fetches remote data, saves the refresh time, binds the entity and writes it to the cache on
 * another thread, and only then shows the list items. Subclasses supply the list view type, the
 * slide view, item access and scrolling to a category.
 */
package app.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.adapters.CategoryGridAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.entities.SpecialItemListEntity;
import com.drabetro.cloud.helper.CurrentNewsItemHolder;
import com.drabetro.cloud.listener.OnNewsActionListener;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.DetailIjkVideoView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.OldNewsDetailBottomView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xjmty.kepingxian.R;

import app.utils.ItemTransitionHelper;
import app.stats.PageTracker;
import com.drabetro.ctmediacloud.util.DeviceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class SpecialListFragment<T extends View> extends BaseFragment
        implements OnNewsActionListener, PullToRefreshBases.OnRefreshListener<T> {
    protected View headerView;
    protected TextView summaryView;
    protected PullToRefreshBases<T> refreshView;
    /**
     * The item passed under "entity"; its content id and site id build both keys, and it is given
     * to the bottom view and used for stay-time stats.
     */
    protected NewItem itemEntity;
    /**
     * One name per tag group, rebuilt by buildItems on every bind.
     */
    protected List<String> tagNames;
    /**
     * Position of each group's header row within the list built by buildItems.
     */
    protected List<Integer> categoryIndexes;
    protected ImageView topImage;
    protected Context context;
    protected LinearLayout categoryLayout;
    protected GridView categoryGrid;
    protected RelativeLayout topContentLayout;
    protected String refreshKey;
    protected String cacheKey;
    /**
     * Set from the response: 1 shows the category grid, 2 hides it, other values leave it as it
     * was.
     */
    protected int listType;
    protected int listId;
    private DetailIjkVideoView videoView;
    private TextView titleView;
    private BaseSlideNewsView slideView;
    /**
     * Set when an entity is bound; onDestroy reports the time since then as stay time.
     */
    private long loadTime;
    private LoadingView loadingView;
    private List<NewItem> listItems;
    private CategoryGridAdapter categoryAdapter;
    /**
     * Kept in seconds: saveRefreshTime divides milliseconds by 1000, and readers multiply back by
     * 1000.
     */
    private long lastRefreshTime;
    private SpecialItemListEntity.Toparea topArea;
    /**
     * The shortened tag list (seven tags plus a "more" cell) used when there are eight or more
     * tags; cleared once "more" is tapped.
     */
    private List<String> displayTags;
    /**
     * Stream of the video player currently in the top area; a top area with the same stream keeps
     * that player.
     */
    private String videoStream = "";
    /**
     * Whether the video was playing when the fragment paused, so resume restarts it only in that
     * case.
     */
    private boolean wasPlaying = true;
    private OldNewsDetailBottomView bottomView;
    private Handler messageHandler;
    private OpenCmsClient requestClient;
    /**
     * When true, the top-area video is added but not started automatically.
     */
    private boolean fromLive = false;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without an entity, the method returns before context, categoryIndexes, the keys and the
        // handler are set.
        itemEntity = (NewItem) getArguments().getSerializable("entity");
        fromLive = getArguments().getBoolean("isFromLive", false);
        listId = getArguments().getInt("listId");
        if (itemEntity == null) {
            return;
        }
        context = currentActivity;
        categoryIndexes = new ArrayList();
        // Both keys join a prefix, content id and site id, e.g. content 12 and site 3 give
        // "special_list_refresh_12_3"; subclasses can change the prefixes.
        refreshKey = getRefreshKeyPrefix() + itemEntity.getContentid() + "_" + itemEntity.getSiteid();
        cacheKey = getCacheKeyPrefix() + itemEntity.getContentid() + "_" + itemEntity.getSiteid();
        // The handler holds the fragment only through a WeakReference, so pending messages do not
        // keep it from being collected.
        messageHandler = new SpecialHandler(new WeakReference(this));
    }

    protected String getRefreshKeyPrefix() {
        return "special_list_refresh_";
    }

    protected String getCacheKeyPrefix() {
        return "special_list_file_";
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                // Zeroing the refresh time before retrying makes the data count as stale.
                lastRefreshTime = 0L;
                reloadData();
            }
        });
        headerView = LayoutInflater.from(context).inflate(com.wondertek.cj_yun.R.layout.special_listview_header, null);
        topContentLayout = headerView.findViewById(com.wondertek.cj_yun.R.id.top_content);
        topImage = headerView.findViewById(com.wondertek.cj_yun.R.id.top_imageview);
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) topImage.getLayoutParams();
        imageParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // The top image is as high as one third of the screen width, e.g. 360 px on a 1080 px
        // screen.
        imageParams.height = DeviceUtils.getScreenWidth(currentActivity) / 3;
        topImage.setLayoutParams(imageParams);
        titleView = headerView.findViewById(com.wondertek.cj_yun.R.id.special_title);
        slideView = createSlideView();
        slideView.setSingleTouchListener(this);
        summaryView = headerView.findViewById(com.wondertek.cj_yun.R.id.top_summary);
        categoryLayout = headerView.findViewById(com.wondertek.cj_yun.R.id.category_layout);
        categoryGrid = headerView.findViewById(com.wondertek.cj_yun.R.id.category_gridview);
        categoryGrid.setSelector(new BitmapDrawable());
        categoryAdapter = new CategoryGridAdapter(
                context);
        categoryGrid.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(new CategoryGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                try {
                    //防止崩溃的try catch
                    if (displayTags != null && index == displayTags.size() - 1) {
                        setGridHeight(tagNames.size());
                        categoryAdapter.setTags(tagNames);
                        displayTags.clear();
                    } else {
                        // Any exception here, such as an index past the end of a list, is caught
                        // and ignored, so the tap does nothing.
                        scrollToCategory(categoryIndexes.get(index) + 1, tagNames.get(index));
                    }
                } catch (Exception e) {
                }

            }
        });
        refreshView = findView(com.wondertek.cj_yun.R.id.speciallistview);
        // Only pull-down refresh is used; pull-up and scroll loading are turned off.
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(false);
        refreshView.setOnRefreshListener(this);

        bottomView = findView(com.wondertek.cj_yun.R.id.newsdetail_bottom_layout);
        bottomView.setNewItem(itemEntity);
        bottomView.initBottomView();
        setBottomViewListener();
    }

    /**
     * 详情底部view的监听，回调时刷新列表
     */
    private void setBottomViewListener() {
        // Creating the inner listener needs a non-null outer bottomView; requireNonNull throws a
        // NullPointerException before that.
        OldNewsDetailBottomView.BottomViewListener bottomListener = Objects.requireNonNull(bottomView).new BottomViewListener() {
            @Override
            public NewItem getNewItem() {
                return itemEntity;
            }

            @Override
            public void onRefresh() {
                // A refresh from the bottom view goes through the same animated pull refresh as a
                // reload.
                triggerRefresh();
            }
        };
        bottomView.setNewsDetailBottomViewListener(bottomListener);
    }

    @Override
    protected void afterViewInit() {
        // The stored time is in seconds, so it is multiplied by 1000 for the label.
        lastRefreshTime = XmlUtils.getInstance(context).getKeyLongValue(refreshKey, 0);
        refreshView.setLastUpdatedLabel(TimerUtils.formatFreshDateTime
                (lastRefreshTime * 1000));
        // The cache is read only when the subclass's list holds no items yet.
        if (getItemCount() == 0) {
            loadLocalData();
        }
    }

    protected abstract int getItemCount();

    protected abstract List<NewItem> getListItems();

    protected SlideNewsEntity getSlideEntity() {
        return slideView.getSlideEntity();
    }

    /**
     * Destroys the video, cancels the pending request and ends any refresh animation; each step is
     * skipped or guarded when its object is missing.
     */
    public void release() {
        if (videoView != null) {
            videoView.onDestroy();
        }
        cancelApiRequest(requestClient);
        if (refreshView != null) {
            refreshView.onPullDownRefreshComplete();
        }
    }

    /**
     * Pull-up loading was turned off in initView, so nothing happens here.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBases<T> tPullToRefreshBases) {

    }

    public void showListItems() {
        showItems(listItems);
    }

    public void pauseVideo() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void pauseVideoIfPlaying() {
        // Only a video top area (type 3) is paused, and only while it plays.
        if (videoView != null && topArea != null) {
            if (topArea.getToptype() == 3 &&
                    videoView.isPlaying()) {
                videoView.pause();
            }
        }
    }

    public void resumeVideo() {
        if (videoView != null && topArea != null) {
            if (topArea.getToptype() == 3) {
                // The player is started through its start button only when its state is not
                // paused, not playing and not 5 or 6.
                if (videoView.getCurrentState() != DetailIjkVideoView.STATE_PAUSED &&
                        videoView.getCurrentState() != DetailIjkVideoView.STATE_PLAYING &&
                        videoView.getCurrentState() != 5 &&
                        videoView.getCurrentState() != 6) {
                    videoView.handleStartBtnClick();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
        if (topArea != null) {
            // Stay time is only reported once a top area was bound; it is the time since loadTime,
            // e.g. 90000 ms after a bind 90 s earlier.
            PageTracker.getInstance().trackStayTime(currentActivity, itemEntity.getAppid(), topArea.getContentid() + "", itemEntity.getTitle(),
                    System.currentTimeMillis() - loadTime,
                    itemEntity.getSiteid(), itemEntity.getPageSource(), "", "0");
        }
        if (messageHandler != null) {
            // Drops pending cache messages (101 and 102) so none reaches the fragment after it is
            // destroyed.
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (slideView != null) {
            slideView.pause();
        }
        if (videoView != null) {
            // The playing state is saved before pause, since pause would change it.
            wasPlaying = videoView.isPlaying();
            videoView.pause();
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (slideView != null) {
            slideView.resume();
        }
        if (videoView != null && wasPlaying) {
            videoView.start();
        }
    }

    protected void onItemClick(View view, int position) {
        NewItem newItem = getItemAt(position);
        ItemTransitionHelper.handleItemClick(currentActivity, view, newItem);
        // A list position; openNewsItem moves it past any slide items.
        openNewsItem(true, position);
    }

    protected abstract NewItem getItemAt(int position);

    @Override
    public void onTabPauseFragment() {
        super.onTabPauseFragment();
        if (slideView != null) {
            slideView.pause();
        }
    }

    @Override
    public void onTabResumeFragment() {
        super.onTabResumeFragment();
        if (slideView != null) {
            slideView.resume();
        }
    }

    public void triggerRefresh() {
        if (refreshView != null) {
            // Shows the refresh header after a 50 ms delay; reloadData does the same.
            refreshView.doPullRefreshing(true, 50L);
        }
    }

    @Override
    public void reloadData() {
        if (refreshView != null) {
            refreshView.doPullRefreshing(true, 50L);
        }
    }

    protected abstract BaseSlideNewsView createSlideView();

    protected abstract void scrollToCategory(int index, String title);

    public void startVideo() {
        if (videoView != null) {
            videoView.start();
        }
    }

    @Override
    public void onSingleTouch(int position) {
        openNewsItem(false, position);
    }

    public void resetBottomView() {
        bottomView.refreshState();
    }

    /**
     * Null counts as empty; otherwise data is empty only when both the top area and the tag list
     * are missing or empty.
     */
    private boolean isDataEmpty(SpecialItemListEntity mSpecialItemListEntity) {
        boolean isTopAreaEmpty = false;
        boolean isListEmpty = false;
        if (mSpecialItemListEntity == null || mSpecialItemListEntity.getToparea() == null) {
            isTopAreaEmpty = true;
        }
        if (mSpecialItemListEntity == null || mSpecialItemListEntity.getList() == null ||
                mSpecialItemListEntity.getList().size() == 0) {
            isListEmpty = true;
        }
        return isTopAreaEmpty && isListEmpty;
    }


    private void setGridHeight(int itemsSize) {
        // Counts rows at four tags per row, rounding up, and gives each row 47dp; 9 tags give 3
        // rows.
        int rem = itemsSize % 4;
        int gridRow = 0;
        if (rem != 0) {
            gridRow = itemsSize / 4 + 1;
        } else {
            gridRow = itemsSize / 4;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) categoryGrid.getLayoutParams();
        layoutParams.height = gridRow * getResources().getDimensionPixelSize(com.wondertek.cj_yun.R.dimen.DIMEN_47DP);
        categoryGrid.setLayoutParams(layoutParams);
    }

    private void saveLocalData(final SpecialItemListEntity entity) {

        // Each save starts its own thread, which quits after writing; message 102 then shows the
        // list items, so a refreshed list appears only after the cache is written.
        final HandlerThread handlerThread = new HandlerThread("save");
        handlerThread.start();
        new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                AppUtil.saveDataToLocate(currentActivity,
                        cacheKey, entity);
                handlerThread.quit();
                Message result = Message.obtain();
                result.what = 102;
                messageHandler.sendMessage(result);
            }
        }.sendEmptyMessage(1);
    }

    private void loadLocalData() {
        loadingView.showLoading();
        // The thread reads the cached entity, posts it as message 101 to the main-thread handler,
        // and quits.
        final HandlerThread handlerThread = new HandlerThread("query");
        handlerThread.start();
        new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                SpecialItemListEntity localData =
                        (SpecialItemListEntity) AppUtil.loadDataFromLocate(currentActivity,
                                cacheKey);
                Message result = Message.obtain();
                result.what = 101;
                result.obj = localData;
                messageHandler.sendMessage(result);
                handlerThread.quit();
            }
        }.sendEmptyMessage(1);
    }

    public void onDataLoaded(SpecialItemListEntity result) {
        loadingView.showContent();
        bindEntity(result, false);
        // Reloads when the cache is empty or old: refreshed 400 s ago gives 400000 ms, above
        // 300000, so it reloads; a refresh time of 0 always reloads.
        if (isDataEmpty(result) ||
                System.currentTimeMillis() - lastRefreshTime * 1000
                        > 5 * 60 * 1000) {
            reloadData();
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<T> tPullToRefreshBases) {
        requestRemoteData();
    }

    private void requestRemoteData() {

        requestClient = CTMediaCloudRequest.getInstance().
                requestSpecialListData(itemEntity.getTrsurl(), itemEntity.getContentid(),
                        itemEntity.getSiteid(), SpecialItemListEntity.class,
                        new CmsSubscriber<SpecialItemListEntity>(context) {
                            @Override
                            public void onSuccess(SpecialItemListEntity mSpecialItemListEntity) {
                                // The refresh time is saved for any successful response, even an
                                // empty one, but not on failure.
                                finishRefresh(true);
                                if (!isDataEmpty(mSpecialItemListEntity)) {
                                    loadingView.showContent();
                                    // Binding as a refresh saves the cache first; the items are
                                    // shown when that save finishes.
                                    bindEntity(mSpecialItemListEntity, true);
                                } else {
                                    loadingView.showFailed();
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                finishRefresh(false);
                                loadingView.showFailed();
                            }
                        });

    }

    private void finishRefresh(boolean saveTime) {
        refreshView.onPullDownRefreshComplete();
        if (saveTime) {
            saveRefreshTime();
        }
    }

    private void saveRefreshTime() {
        String refreshTime = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        // Saved in seconds, while the label is formatted from the current milliseconds.
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(context).saveKey(refreshKey, lastRefreshTime);
        refreshView.setLastUpdatedLabel(refreshTime);
    }

    private void bindEntity(SpecialItemListEntity result, boolean isRefresh) {
        // Empty data leaves every view as it was.
        if (isDataEmpty(result)) {
            return;
        }
        if (!TextUtils.isEmpty(result.getTitle())) {
            titleView.setText(result.getTitle());
        } else {
            titleView.setVisibility(View.GONE);
        }
        ActivityUtils.getIntegarl(currentActivity, "SYS_READ");
        loadTime = System.currentTimeMillis();
        showTopArea(result);
        // The summary is shown only for a non-empty text; otherwise its visibility is not changed.
        if (result.getDesc() != null && result.getDesc().length() > 0) {
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setText(result.getDesc());
        }
        listType = result.getType();
        if (listType == 1) {
            categoryLayout.setVisibility(View.VISIBLE);
        } else if (listType == 2) {
            categoryLayout.setVisibility(View.GONE);
        }
        // buildItems also rebuilds tagNames and categoryIndexes, which the grid code below depends
        // on.
        listItems = buildItems(result);
        if (listType == 1) {
            // With eight or more tags, the first seven and a "more" cell fill eight cells in two
            // rows; 10 tags show 7 plus "more" until tapped, then all 10 in three rows.
            if (tagNames.size() >= 8) {
                List<String> tempTagsList = new ArrayList<>();
                tempTagsList.addAll(tagNames);
                // subList is a view of the copy, so adding "more" grows the copy and leaves
                // tagNames unchanged.
                displayTags = tempTagsList.subList(0, 7);
                displayTags.add(getResources().getString(com.wondertek.cj_yun.R.string.more));
                setGridHeight(displayTags.size());
                categoryAdapter.setTags(displayTags);
            } else {
                setGridHeight(tagNames.size());
                categoryAdapter.setTags(tagNames);
            }
        }
        showBottomDetail(result.getContentid(), result.getTitle(), result.getLink(), result.getDesc(), result.getThumb());
        if (isRefresh) {
            // A refresh writes the cache and shows items after the save; cached data is shown at
            // once.
            saveLocalData(result);
        } else {
            showItems(listItems);
        }

    }

    protected abstract void showItems(List<NewItem> items);

    //顶部区域：1 图片，2 幻灯，3 视频
    private void showTopArea(SpecialItemListEntity mSpecialItemListEntity) {
        // Stored even when null, so later video and stay-time code see the latest top area.
        SpecialItemListEntity.Toparea topArea = mSpecialItemListEntity.getToparea();
        this.topArea = topArea;
        if (topArea == null) {
            return;
        }
        switch (topArea.getToptype()) {
            case 1:
                topImage.setVisibility(View.VISIBLE);
                topContentLayout.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(topArea.getThumb(), topImage,
                        ImageOptionsUtils.getListOptions(3));
                return;
            case 2:
                topContentLayout.removeAllViews();
                topContentLayout.addView(slideView);
                topContentLayout.setVisibility(View.VISIBLE);
                topImage.setVisibility(View.GONE);
                SlideNewsEntity slideNewsEntity = new SlideNewsEntity();
                slideNewsEntity.setQtime(mSpecialItemListEntity.getQtime());
                slideNewsEntity.setLists(topArea.getThumbs());
                slideNewsEntity.setTotal(topArea.getThumbstotal());
                slideView.setData(slideNewsEntity);
                return;
            case 3:
                // The player is rebuilt only when the stream changes; the previous player is
                // destroyed before the new one is added.
                if (!videoStream.equals(topArea.getStream())) {
                    videoStream = topArea.getStream();
                    topContentLayout.removeAllViews();
                    if (videoView != null) {
                        videoView.onDestroy(true);
                    }
                    videoView = new DetailIjkVideoView(context);
                    videoView.findView(videoView.getFullScreenBtnId()).setVisibility(View
                            .GONE);
                    videoView.findView(videoView.getTopLayoutId()).setBackgroundColor(0);
                    videoView.setVideoPath(videoStream);
                    int videoWidth = DeviceUtils.getScreenWidth(currentActivity);
                    // 16:9 height from the screen width, e.g. 1080 px wide gives 607 px (integer
                    // division).
                    int videoHeight = videoWidth * 9 / 16;
                    RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(videoWidth,
                            videoHeight);
                    topContentLayout.setVisibility(View.VISIBLE);
                    topContentLayout.addView(videoView, videoParams);
                    if (!fromLive) {
                        videoView.handleStartBtnClick();
                    }
                }
                return;
            default:
        }
    }

    /**
     * Flattens the groups into one list: for each tag, a header item with the tag as title, then
     * its items marked special; each group's item list must be non-null.
     */
    protected List<NewItem> buildItems(SpecialItemListEntity result) {
        tagNames = new ArrayList<>();
        List<NewItem> itemList = new ArrayList();
        categoryIndexes.clear();
        List<SpecialItemListEntity.TagListEntity> taglist = result.getList();
        List<NewItem> contentItems = new ArrayList();
        for (int i = 0; taglist != null && i < taglist.size(); i++) {
            List<NewItem> list = taglist.get(i).getLists();
            NewItem tagHeader = new NewItem();
            String tagName = taglist.get(i).getTag();
            tagNames.add(tagName);
            // Items before this group plus headers before it give the header's position; groups of
            // 3 and 2 items put headers at 0 and 4.
            categoryIndexes.add(contentItems.size() + tagNames.size() - 1);
            tagHeader.setTitle(tagName);
            itemList.add(tagHeader);

            for (int j = 0; j < list.size(); j++) {
                NewItem tagItem = list.get(j);
                tagItem.setIsSpecial(true);
                itemList.add(tagItem);
                contentItems.add(list.get(j));
            }
        }
        return itemList;
    }

    /**
     * Builds one list of slide items followed by list items; a list position is moved past the
     * slides, so with 3 slides list position 2 becomes 5, while a slide tap keeps its index.
     */
    protected void openNewsItem(boolean isListItem, int index) {
        if (!AppUtil.isNetworkAvailable(context)) {
            ToastUtils.show(context, context.getString(com.wondertek.cj_yun.R.string.nonet));
            return;
        }
        NewsItemEntity newsItemEntity = new NewsItemEntity();
        List<NewItem> newItems = new ArrayList();

        SlideNewsEntity slideNewsEntity = getSlideEntity();
        if (slideNewsEntity != null && slideNewsEntity.getLists() != null
                && slideNewsEntity.getLists().size() > 0) {
            List<NewItem> slideNewsList = new ArrayList();
            slideNewsList.addAll(getSlideEntity().getLists());
            if (isListItem) {
                index += slideNewsList.size();
            }
            newItems.addAll(slideNewsList);
        }
        newItems.addAll(getListItems());
        newsItemEntity.setPosition(index);
        newsItemEntity.setLists(newItems);
        NewItem item = newItems.get(index);
        item.setRootMenuId(itemEntity.getRootMenuId());
        String pageSource = item.getPageSource();
        // An existing page source gets the title appended, e.g. "Topic" and "A" give "Topic/A"; an
        // empty one becomes the title alone.
        item.setPageSource(StringUtils.isEmpty(pageSource) ? item.getTitle() : pageSource + "/" + item.getTitle());
        CurrentNewsItemHolder.getInstance().setNewsItem(newsItemEntity);
        ActivityUtils.startNewsDetailActivity(context, new Intent(), new Bundle(), item, true);
    }

    private void showBottomDetail(String contentid, String title, String shareUrl,
                                  String summary, String thumb) {
        NewsDetailEntity detailEntity = new NewsDetailEntity();
        // Falls back to the title of the opening entity when the response has none.
        detailEntity.setTitle((TextUtils.isEmpty(title) ? itemEntity.getTitle() :
                title));
        detailEntity.setContentid(contentid);
        detailEntity.setShare_url(shareUrl);
        detailEntity.setSummary(summary);
        detailEntity.setShare_image(thumb);
        detailEntity.setThumb(thumb);
        bottomView.bindWebView(null, detailEntity, findView(com.wondertek.cj_yun.R.id.special_root_view));

    }

    //本地数据读取、保存完成后回到主线程处理
    private static class SpecialHandler extends Handler {
        WeakReference<SpecialListFragment> ownerRef;

        @Override
        public void handleMessage(Message msg) {
            SpecialListFragment owner = ownerRef.get();
            if (null == owner) {
                return;
            }
            switch (msg.what) {
                // 101 carries the entity read from the cache; 102 means the cache write finished.
                case 101:
                    SpecialItemListEntity pageListEntity = (SpecialItemListEntity) msg.obj;
                    owner.onDataLoaded(pageListEntity);
                    break;
                case 102:
                    owner.showListItems();
                    break;
            }
        }

        private SpecialHandler(WeakReference<SpecialListFragment>
                                       ref) {
            ownerRef = ref;
        }
    }

}
