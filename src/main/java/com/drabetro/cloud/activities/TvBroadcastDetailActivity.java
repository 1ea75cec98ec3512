/*
 * Plays a channel's live stream above a three-page pager of program lists for yesterday, today and
 * tomorrow. Each page is a TvProgramListFragment that receives its day's TvBroadcastDateEntity and
 * the channel. Playback changes arrive as ContentItem events on the default EventBus. A live
 * status returns to the channel stream, a replay status plays the item's first video, and a
 * destroy status stops the player. The activity registers in initData and unregisters in
 * onDestroy, where it also posts a LifecycleEvent and clears the presenter cache.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.TvBroadcastDateEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.entities.TvLivesDetailEntity.ContentItem;
import com.drabetro.cloud.helper.TvBroadcastProgramPresenter;
import com.drabetro.cloud.views.DetailIjkVideoView;
import com.drabetro.common.LifecycleEvent;
import com.wondertek.cj_yun.R;

import java.util.Calendar;

import app.fragment.TvProgramListFragment;
import de.greenrobot.event.EventBus;

/**
 * 一个频道（extra "itemEntity"、"type"）：播放它的直播，下面是昨天、今天、明天的节目单；
 * 播放节目单要求的（在看：直播，回看中：回看，没有节目：停止）
 */
public class TvBroadcastDetailActivity extends BaseActivity {

    private TvBroadcastItemEntity itemEntity;
    private DetailIjkVideoView videoView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tv_broadcast_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        itemEntity = (TvBroadcastItemEntity) getIntent().getSerializableExtra("itemEntity");
        // This must stay paired with the unregister in onDestroy, or the bus keeps a reference to
        // the finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        ((TextView) findView(R.id.tv_detail_title)).setText(itemEntity.getName());
        videoView = (DetailIjkVideoView) findView(R.id.tv_video_view);
        // Starts the channel stream immediately, before the program pages exist.
        playLive();
        ViewPager pager = (ViewPager) findView(R.id.tv_program_pager);
        LinearLayout tabs = (LinearLayout) findView(R.id.tv_day_tabs);
        TvBroadcastDateEntity[] days = new TvBroadcastDateEntity[3];
        for (int i = 0; i < days.length; i++) {
            Calendar day = Calendar.getInstance();
            // Offsets of -1, 0 and +1 days make index 0 yesterday, 1 today and 2 tomorrow; the tab
            // layout must have at least three children.
            day.add(Calendar.DAY_OF_MONTH, i - 1);
            days[i] = new TvBroadcastDateEntity(this, day);
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setText(days[i].getLabel());
            // Copied into an effectively final local so that each click listener keeps its own
            // page index.
            int page = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(page));
        }
        // Only the visible day page is resumed; the other pages are created but held at STARTED.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                TvProgramListFragment fragment = new TvProgramListFragment();
                Bundle args = new Bundle();
                args.putSerializable("dateEntity", days[position]);
                args.putSerializable("itemEntity", itemEntity);
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return days.length;
            }
        });
        // A limit of 2 keeps all three day pages alive, so switching days does not recreate their
        // lists.
        pager.setOffscreenPageLimit(2);
        // Opens on today's page.
        pager.setCurrentItem(1);
    }

    @Override
    protected void afterViewInit() {
    }

    /** 频道的直播：直播控制台的地址，否则第一路直播流 */
    private void playLive() {
        // A controlled channel plays its control_url. Otherwise it plays the first entry of the
        // video list, or passes null to play when that list is missing or empty.
        String url = itemEntity.isControled() ? itemEntity.getControl_url()
                : itemEntity.getVideo() == null || itemEntity.getVideo().isEmpty() ? null : itemEntity.getVideo().get(0).getUrl();
        play(url);
    }

    private void play(String url) {
        // Stops the current stream first, so switching between live and replay does not leave the
        // old source running.
        videoView.stopPlayback();
        videoView.setVideoPath(url);
        videoView.start();
    }

    /** 节目单要求播放的 */
    public void onEventMainThread(ContentItem item) {
        // Statuses other than these three are ignored and leave playback unchanged.
        switch (item.getProgramStatus()) {
            case LIVE_IN:
                playLive();
                break;
            case BACK_LIVE:
                // A replay item with no video keeps whatever is already playing.
                if (item.getVideo() != null && !item.getVideo().isEmpty()) {
                    play(item.getVideo().get(0).getUrl());
                }
                break;
            case DESTROY:
                videoView.stopPlayback();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Other subscribers receive a LifecycleEvent carrying 1. The static program cache is then
        // cleared.
        EventBus.getDefault().post(new LifecycleEvent(1));
        TvBroadcastProgramPresenter.clearCache();
    }

    @Override
    public void onClick(View v) {
    }
}
