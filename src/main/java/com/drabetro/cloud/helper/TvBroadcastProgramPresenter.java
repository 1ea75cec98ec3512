/*
 * Loads one channel's program list for one date range, merges it with earlier results, and drives
 * the list adapter, the loading view and the pull-to-refresh view. loadPrograms requests the list,
 * and mergeProgramList carries statuses (live, back-live, look-back) over from the static
 * programListCache, keyed by channel and range, before the adapter gets the data. When the range
 * covers today on page 1, a reload is scheduled a minute later on uiHandler. Program clicks become
 * EventBus posts or reminder alarms. setListView and setLoadingView must be called before
 * loadPrograms, and a LifecycleEvent with state 1 cancels pending work and unregisters from
 * EventBus.
 */
package com.drabetro.cloud.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.drabetro.cloud.adapters.ProgramListAdapter;
import com.drabetro.cloud.entities.TvBroadcastDateEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.entities.TvLivesDetailEntity;
import com.drabetro.cloud.entities.TvLivesDetailEntity.ContentItem;
import com.drabetro.cloud.entities.TvLivesDetailEntity.TvLivesProgramStatus;
import com.drabetro.cloud.receiver.TvBroadcastProgramReceiver;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.common.LifecycleEvent;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.cmstopcloud.librarys.utils.CalendarUtils;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import lib.base.core.log.AppLogger;

public class TvBroadcastProgramPresenter implements ProgramListAdapter.ProgramClickListener {
    private Context context;
    private TvBroadcastDateEntity dateEntity;
    private TvBroadcastItemEntity itemEntity;
    private PullToRefreshListView refreshListView;
    private LoadingView loadingView;
    /**
     * Static and shared by every presenter instance, so statuses set from one date page are seen
     * by others. Keys use the cacheKey format, and clearCache empties it.
     */
    public static Map<String, List<ContentItem>> programListCache = new HashMap<>();
    private ProgramListAdapter listAdapter;
    private OpenCmsClient cmsRequestClient;
    /**
     * Becomes "TvBroadcast_<channelId>_<start>_<end>" in the constructor, e.g. channel 7 with
     * range 1000 to 1999 gives "TvBroadcast_7_1000_1999". It keys both programListCache and the
     * saved refresh time. findPlayingItem rebuilds the same format for today, so the two must stay
     * in step.
     */
    private String cacheKey = "TvBroadcast";
    private int pageIndex = 1;
    private HashMap<Long, Boolean> reserveStates;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the presenter. It accepts message 101 carrying a reserve-state map and also runs
     * refreshRunnable.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    // The received map replaces the previous one wholesale before it is handed to
                    // the adapter.
                    reserveStates = (HashMap<Long, Boolean>) msg.obj;
                    if (listAdapter != null) {
                        listAdapter.setReserveStates(reserveStates);
                    }
                    break;
            }
        }
    };
    /**
     * Reposted by scheduleRefresh, so while today's page 1 is open the list reloads about once a
     * minute.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadPrograms();
        }
    };

    public TvBroadcastProgramPresenter(Context context, TvBroadcastDateEntity dateEntity
            , TvBroadcastItemEntity itemEntity) {
        this.context = context;
        this.dateEntity = dateEntity;
        this.itemEntity = itemEntity;
        cacheKey += "_" + itemEntity.getId() + "_" + dateEntity.getStartTime() + "_" + dateEntity.getEndTime();
        listAdapter = new ProgramListAdapter();
        listAdapter.setChannelId(itemEntity.getId());
        listAdapter.setProgramClickListener(this);
        // Reserve states are requested at construction, before any list view is attached.
        // uiHandler is passed along, and its message 101 hands the states to the adapter.
        loadProgramStatus();
        // Registration lets the onEventMainThread methods receive posts; only a LifecycleEvent
        // with state 1 undoes it.
        EventBus.getDefault().register(this);
    }

    /**
     * 保存刷新时间戳
     */
    private void saveRefreshTime() {
        String labelText = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        // Stored in seconds under cacheKey, while the label shows the formatted current time.
        long timeStamp = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(context).saveKey(cacheKey, timeStamp);
        refreshListView.setLastUpdatedLabel(labelText);
    }


    /**
     * Only state 1 is acted on, and any other state is ignored. After unregistering, no further
     * events reach this presenter.
     */
    public void updateState(LifecycleEvent event) {
        if (event.state == 1) {
            cancelRequests();
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEventMainThread(LifecycleEvent event) {
        updateState(event);
    }

    /**
     * A posted TvBroadcastItemEntity, as onProgramClick sends, makes every registered presenter
     * redraw. Statuses changed in the shared cache then show on every page.
     */
    public void onEventMainThread(TvBroadcastItemEntity entity) {
        updateState(entity);
    }

    private boolean hasBackLiveProgram(List<ContentItem> oldList) {
        // Null-safe: the loop condition stops at once for a null list, so the result is false.
        for (int i = 0; oldList != null && i < oldList.size(); i++) {
            if (oldList.get(i).getProgramStatus() == TvLivesProgramStatus.BACK_LIVE) {
                return true;
            }
        }
        return false;
    }

    public static void clearCache() {
        programListCache.clear();
    }

    /**
     * Drops the pending refresh and any queued reserve-state message, then cancels the network
     * request of the last loadPrograms call.
     */
    private void cancelRequests() {
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (cmsRequestClient != null) {
            cmsRequestClient.cancelRequests();
        }
    }

    /**
     * Looks in today's cache entry rather than this presenter's range, so it works from any date
     * page. As a side effect it marks the first item whose isPlaying is true as LIVE_IN, then
     * returns it. Returns null if today was never loaded or nothing is playing.
     */
    private ContentItem findPlayingItem() {
        TvBroadcastDateEntity todayEntity = new TvBroadcastDateEntity(context, Calendar.getInstance());
        String cacheKey = "TvBroadcast_" + itemEntity.getId() + "_" + todayEntity.getStartTime() + "_" + todayEntity.getEndTime();
        List<TvLivesDetailEntity.ContentItem> list = programListCache.get(cacheKey);
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isPlaying()) {
                    list.get(i).setProgramStatus(TvLivesProgramStatus.LIVE_IN);
                    return list.get(i);
                }
            }
        }
        return null;
    }

    /**
     * True when this page's range fully covers today: today's start is at or after the range start
     * and today's end at or before the range end. This is how the today page is recognised for
     * refreshes.
     */
    private boolean isCurrentDayInRange() {
        long[] times = CalendarUtils.getDayOfStartEndTimeStamp(Calendar.getInstance());
        return times[0] >= dateEntity.getStartTime() && times[1] <= dateEntity.getEndTime();
    }

    private void loadProgramStatus() {
        TvBroadcastCache.loadReservedCache(context, itemEntity.getId(), uiHandler);
    }

    /**
     * Removing the runnable first keeps at most one refresh pending, so repeated results never
     * stack timers.
     */
    private void scheduleRefresh() {
        uiHandler.removeCallbacks(refreshRunnable);
        uiHandler.postDelayed(refreshRunnable, 60 * 1000);
    }

    /**
     * Demotes every BACK_LIVE item across all cached ranges to ENABLE_LOOK_BACK, except items
     * sharing the clicked item's start time. This leaves only the clicked program in back-live
     * state.
     */
    private void resetOtherBackLive(ContentItem item) {
        List<ContentItem> allList = new ArrayList<>();
        for (String listCacheKey : programListCache.keySet()) {
            allList.addAll(programListCache.get(listCacheKey));
        }
        for (ContentItem cacheItem : allList) {
            if (cacheItem.getProgramStatus() == TvLivesProgramStatus.BACK_LIVE
                    && cacheItem.getStarttime() != item.getStarttime()) {
                cacheItem.setProgramStatus(TvLivesProgramStatus.ENABLE_LOOK_BACK);
            }
        }
    }

    /**
     * Overload reached from the EventBus handler; the entity itself is not read.
     */
    public void updateState(TvBroadcastItemEntity entity) {
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Must be called before loadPrograms, because finishLoading and saveRefreshTime use
     * refreshListView.
     */
    public void setListView(PullToRefreshListView pullableListView) {
        this.refreshListView = pullableListView;
        refreshListView.getRefreshableView().setAdapter(listAdapter);
    }

    public void setLoadingView(LoadingView loadingView) {
        this.loadingView = loadingView;
    }


    /**
     * Only page 1 schedules refreshes and keeps them running in pauseRefresh. The empty and failed
     * views use white on page 1 and black otherwise.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        listAdapter.setPageIndex(pageIndex);
    }

    public void loadPrograms() {
        // Hidden before the guard, so a repeated call still hides the view while the first request
        // continues.
        loadingView.setVisibility(View.GONE);
        // isLoading is the in-flight guard: a call made while a request is pending returns here
        // and is dropped.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.setIsLoading(true);
        cmsRequestClient = CTMediaCloudRequest.getInstance().requestTvBroadcastProgramList(itemEntity.getId()
                , dateEntity.getStartTime(), dateEntity.getEndTime(), TvLivesDetailEntity.class,
                new CmsBackgroundSubscriber<TvLivesDetailEntity>(context) {
                    @Override
                    public void onSuccess(TvLivesDetailEntity result) {
                        finishLoading(true);
                        // Empty result: for an access_type 4 channel that is not
                        // console-controlled and whose page covers today, a DESTROY item is posted
                        // for subscribers before the empty view appears.
                        if (result == null || result.getList() == null || result.getList().size() <= 0) {
                            if (itemEntity.getAccess_type() == 4
                                    && !itemEntity.isControled()
                                    && isCurrentDayInRange()) {
                                EventBus.getDefault().post(new TvLivesDetailEntity().new ContentItem(TvLivesProgramStatus.DESTROY));//清空播放器
                            }
                            loadingView.setBackgroundColor(pageIndex == 1 ? Color.WHITE : Color.BLACK);
                            loadingView.showEmpty(R.string.no_program_list);
                            return;
                        }
                        List<ContentItem> list = mergeProgramList(result);
                        listAdapter.setData(context, list);
                        // Refreshes repeat only for today's page 1; other dates load once per
                        // call.
                        if (isCurrentDayInRange() && pageIndex == 1) {
                            scheduleRefresh();
                        }
                    }

                    @Override
                    public void onFailure(String e) {
                        finishLoading(false);
                        // On failure an existing list is kept and retried a minute later on
                        // today's page 1. With nothing shown, the failed view appears and no retry
                        // is scheduled.
                        if (listAdapter.getCount() == 0) {
                            loadingView.setBackgroundColor(pageIndex == 1 ? Color.WHITE : Color.BLACK);
                            loadingView.showFailed(R.string.load_failed_please_retry);
                        } else if (isCurrentDayInRange() && pageIndex == 1) {
                            scheduleRefresh();
                        }
                    }
                });
    }

    /**
     * Today's page 1 keeps its refresh timer even when paused; every other page cancels its timer
     * and request.
     */
    public void pauseRefresh() {
        if (isCurrentDayInRange() && pageIndex == 1) {
            return;
        }
        cancelRequests();
    }

    /**
     * Returns -1 for a null list or when no item reports isPlaying.
     */
    private int indexOfPlaying(List<ContentItem> list) {
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i).isPlaying()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Copies statuses from the cached copy of this range onto the fresh list by matching start
     * times, then handles a change of playing program. It stores the new list in the cache and
     * returns it.
     */
    private List<ContentItem> mergeProgramList(TvLivesDetailEntity result) {
        List<ContentItem> list = result.getList();
        List<ContentItem> cacheList = programListCache.get(cacheKey);
        int oldPlayingIndex = indexOfPlaying(cacheList);
        int newPlayingIndex = indexOfPlaying(list);
        ContentItem oldItem = null, newItem = null;

        if (newPlayingIndex >= 0) {
            newItem = list.get(newPlayingIndex);
        }
        // First load for this range: the list is cached as is. If something is playing, the
        // channel is not console-controlled and its first video has no URL, that item becomes
        // LIVE_IN and is posted.
        if (cacheList == null) {
            if (newItem != null
                    && !itemEntity.isControled()//直播控制台配置播放
                    && (itemEntity.getVideo() == null || itemEntity.getVideo().size() == 0 || TextUtils.isEmpty(itemEntity.getVideo().get(0).getUrl()))) {//播放地址为空
                newItem.setProgramStatus(TvLivesProgramStatus.LIVE_IN);
                EventBus.getDefault().post(newItem);
            }
            programListCache.put(cacheKey, list);
            return list;
        }

        boolean hadBackLiveItem = hasBackLiveProgram(cacheList);
        // Playing is unchanged when neither list has a playing item, or both have one with the
        // same start time. E.g. old and new both at start 20 gives false, old 20 and new 21 gives
        // true, and none before with 20 now gives true.
        boolean isPlayingChanged = !(oldPlayingIndex < 0 && newPlayingIndex < 0
                || (oldPlayingIndex >= 0 && newPlayingIndex >= 0
                && list.get(newPlayingIndex).getStarttime() == cacheList.get(oldPlayingIndex).getStarttime()));

        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < cacheList.size(); j++) {
                // Copies each cached status onto the new item with the same start time. When the
                // playing program changed, the new playing item is skipped so it gets its status
                // below.
                if ((!isPlayingChanged || i != newPlayingIndex)
                        && list.get(i).getStarttime() == cacheList.get(j).getStarttime()) {
                    list.get(i).setProgramStatus(cacheList.get(j).getProgramStatus());
                }
            }
        }

        if (isPlayingChanged) {
            if (oldPlayingIndex >= 0) {//上个正在播放的节目回放
                // The item just before the new playing one is taken as the program that ended. It
                // gets ENABLE_LOOK_BACK if isReplay is true, else DISABLE_LOOK_BACK. With the new
                // playing item at index 0, neither branch runs.
                if (newPlayingIndex > 0) {
                    oldItem = list.get(newPlayingIndex - 1);
                    if (oldItem != null) {
                        oldItem.setProgramStatus(oldItem.isReplay() ? TvLivesProgramStatus.ENABLE_LOOK_BACK
                                : TvLivesProgramStatus.DISABLE_LOOK_BACK);
                    }
                } else if (newPlayingIndex == -1) {//新列表没有正在播放的节目，发送事件改变播放状态
                    // Nothing is playing now: the item whose start time matches the old playing
                    // item is demoted below, and a bare ENABLE_LOOK_BACK item is posted to
                    // subscribers.
                    TvLivesDetailEntity.ContentItem oldPlaying = cacheList.get(oldPlayingIndex);
                    for (TvLivesDetailEntity.ContentItem item : list) {
                        if (item.getStarttime() == oldPlaying.getStarttime()) {
                            oldItem = item;
                            break;
                        }
                    }
                    TvLivesDetailEntity detailEntity = new TvLivesDetailEntity();
                    TvLivesDetailEntity.ContentItem contentItem = detailEntity.new ContentItem();
                    contentItem.setProgramStatus(TvLivesProgramStatus.ENABLE_LOOK_BACK);
                    EventBus.getDefault().post(contentItem);
                }
                if (oldItem != null) {
                    oldItem.setProgramStatus(oldItem.isReplay() ? TvLivesProgramStatus.ENABLE_LOOK_BACK
                            : TvLivesProgramStatus.DISABLE_LOOK_BACK);
                }
            }

            if (newItem != null) {//更新当前正在直播的节目状态
                // If the cache held a BACK_LIVE item, the new live item is marked LIVE only and
                // nothing is posted, leaving current playback as is. Otherwise it becomes LIVE_IN
                // and, unless the channel is console-controlled, is posted.
                if (hadBackLiveItem) {
                    newItem.setProgramStatus(TvLivesProgramStatus.LIVE);
                } else {
                    newItem.setProgramStatus(TvLivesProgramStatus.LIVE_IN);
                    if (!itemEntity.isControled()) {
                        EventBus.getDefault().post(newItem);
                    }
                }
            }
        }

        // Console-controlled channels get a single video entry built from control_url and labelled
        // with the player's sd string. It is set on the playing item, or on a new item when none
        // is playing.
        if (itemEntity.isControled()) {//使用控制台配置的播放地址
            List<TvLivesDetailEntity.ContentItem.TvLiveVideo> videos = new ArrayList<>();
            TvLivesDetailEntity detailEntity = new TvLivesDetailEntity();
            TvLivesDetailEntity.ContentItem item = detailEntity.new ContentItem();
            videos.add(item.new TvLiveVideo(context.getString(com.zt.player.R.string.sd), itemEntity.getControl_url()));
            if (newItem == null) {
                newItem = (new TvLivesDetailEntity()).new ContentItem();
            }
            newItem.setVideo(videos);
        }
        // Replaces the cached list, so the next merge compares against these statuses.
        programListCache.put(cacheKey, list);
        return list;
    }

    /**
     * Clears the loading guard and the pull-to-refresh state; only a success updates the saved
     * refresh time.
     */
    private void finishLoading(boolean saveTimestamp) {
        loadingView.setIsLoading(false);
        refreshListView.onPullDownRefreshComplete();
        if (saveTimestamp) {
            saveRefreshTime();
        }
    }

    @Override
    public void onProgramClick(ContentItem item) {
        // Statuses without a case are ignored.
        switch (item.getProgramStatus()) {
            case ENABLE_LOOK_BACK:// 回看未播放状态
                // When today's live item exists, it is posted (now LIVE_IN through
                // findPlayingItem) instead of the clicked replay. Only when nothing is live is the
                // clicked item posted.
                ContentItem oldItem = findPlayingItem();
                if (oldItem == null) {
                    EventBus.getDefault().post(item);//切换播放回看
                } else {
                    EventBus.getDefault().post(oldItem);
                }
                EventBus.getDefault().post(itemEntity);//清除选中状态
                break;
            case LIVE_IN:
                EventBus.getDefault().post(item);// 我在看
                break;
            case RESERVE:// 预约
                // The alarm key is "<channelId>_<starttime>". A RESERVE click cancels that alarm
                // and a RESERVED click schedules it.
                cancelAlarm(itemEntity.getId() + "_" + item.getStarttime());
                break;
            case RESERVED:// 取消预约
                scheduleAlarm(itemEntity.getId() + "_" + item.getStarttime(), item.getStarttime());
                break;
            case BACK_LIVE: //回看播放状态
                // Demotes other back-live items and drops today's live item to LIVE before posting
                // the clicked replay.
                resetOtherBackLive(item);
                ContentItem playingItem = findPlayingItem();
                if (playingItem != null) {//停止直播
                    playingItem.setProgramStatus(TvLivesProgramStatus.LIVE);
                }
                EventBus.getDefault().post(item);//切换播放回看
                EventBus.getDefault().post(itemEntity);//清除选中状态
                break;
        }
    }

    private void scheduleAlarm(String alarmKey, long timeInMillis) {
        Intent intent = new Intent(context, TvBroadcastProgramReceiver.class);
        intent.setAction(TvBroadcastProgramReceiver.ACTION_TIMER);
        // The data URI carries the key, so each channel and start time gets its own PendingIntent
        // even with request code 0, since extras do not take part in matching. cancelAlarm
        // rebuilds the same action, data and component to find it.
        intent.setData(Uri.parse(alarmKey));
        try {
            String json = FastJsonTools.createJsonString(itemEntity);
            intent.putExtra("itemEntity", json);
            PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Start times are in seconds, hence the factor of 1000 for AlarmManager's
            // milliseconds; e.g. 3600 becomes 3600000.
            am.set(AlarmManager.RTC_WAKEUP, timeInMillis * 1000, sender);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelAlarm(String alarmKey) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, TvBroadcastProgramReceiver.class);
        intent.setAction(TvBroadcastProgramReceiver.ACTION_TIMER);
        intent.setData(Uri.parse(alarmKey));
        try {
            String json = FastJsonTools.createJsonString(itemEntity);
            intent.putExtra("itemEntity", json);
            // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so cancelling an
            // unknown key only logs.
            PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            if (sender != null) {
                AppLogger.log("TvBroadcastListFragment", "cancel alarm");
                am.cancel(sender);
            } else {
                AppLogger.log("TvBroadcastListFragment", "sender == null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
