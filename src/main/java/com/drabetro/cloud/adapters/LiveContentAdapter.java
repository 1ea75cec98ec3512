/*
 * Backs the live post list. Only items feeds the rows, newest first. staticItems and the
 * id-to-post map are stored here and handed back through getters. Rows are drawn by the inner
 * HeaderItemView, whose bindData fills the date tag, author, time, text and like counter. Like
 * state is written onto the post objects themselves in three ways: updateLikedMap and
 * updateLikeList walk both items and staticItems, and a tap on a row's counter updates that one
 * post when the like helper calls back.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.LiveMetaDataEntity;
import com.drabetro.cloud.helper.LikeHelper;
import com.drabetro.cloud.listener.LoginType;
import com.wondertek.cj_yun.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 图文直播的帖子（新的在上）；置顶的帖子由列表头里的 HeaderItemView 显示。每帖：日期标签、作者、时间、正文、赞
 */
public class LiveContentAdapter extends BaseAdapter {

    private final Context context;
    private final int liveId;
    private final List<LiveMetaDataEntity> items = new ArrayList<>();
    /**
     * Never shown as rows, but included by all() so like updates reach these posts too.
     * setStaticItems replaces it with the caller's list rather than copying it.
     */
    private List<LiveMetaDataEntity> staticItems = new ArrayList<>();
    private ArrayMap<Integer, LiveMetaDataEntity> staticMap;
    /**
     * Shared by all rows; formats publish times as 24-hour hour:minute.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);

    public LiveContentAdapter(Context context, int liveId, String title, String contentId, String shareSiteId) {
        this.context = context;
        this.liveId = liveId;
    }

    /** 更早的帖子接在后面 */
    public void addItems(List<LiveMetaDataEntity> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    /** 更新的帖子加在前面 */
    public void addItemsToTop(List<LiveMetaDataEntity> list) {
        items.addAll(0, list);
        notifyDataSetChanged();
    }

    public void setStaticItems(List<LiveMetaDataEntity> staticItems) {
        this.staticItems = staticItems;
    }

    public List<LiveMetaDataEntity> getStaticItems() {
        return staticItems;
    }

    /** 置顶的帖子（id → 帖子） */
    public void setStaticMap(ArrayMap<Integer, LiveMetaDataEntity> staticMap) {
        this.staticMap = staticMap;
    }

    public ArrayMap<Integer, LiveMetaDataEntity> getEntityMap() {
        return staticMap;
    }

    /** 会员赞过的帖子 */
    public void updateLikedMap(HashMap<Integer, Boolean> likedMap) {
        for (LiveMetaDataEntity entity : all()) {
            // Boolean.TRUE.equals treats a missing key or a null value as not liked. This method
            // only switches posts to liked and never back.
            if (Boolean.TRUE.equals(likedMap.get(entity.getId(true)))) {
                entity.setLiked(true);
            }
        }
        notifyDataSetChanged();
    }

    /** 各帖的赞数（帖子 id 和赞数） */
    public void updateLikeList(ArrayList<?> likes) {
        // Each element is cast to LiveMetaDataEntity and read only for its id and like count.
        // Matching is a nested scan over all posts, so the cost grows with likes times posts. A
        // post present in both lists is updated in both.
        for (Object like : likes) {
            LiveMetaDataEntity count = (LiveMetaDataEntity) like;
            for (LiveMetaDataEntity entity : all()) {
                if (entity.getId(true) == count.getId(true)) {
                    entity.setLikes(count.getLikes());
                }
            }
        }
        notifyDataSetChanged();
    }

    private List<LiveMetaDataEntity> all() {
        // Builds a fresh combined list on each call, items first and then staticItems, so loops
        // over it never touch the adapter's own lists.
        List<LiveMetaDataEntity> all = new ArrayList<>(items);
        all.addAll(staticItems);
        return all;
    }

    public void destroy() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public LiveMetaDataEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the post's own id, so it stays with the post when addItemsToTop shifts
        // positions.
        return items.get(position).getId(true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the old row only if it is a HeaderItemView; otherwise a new one inflates the item
        // layout. Passing false hides the pinned badge and lets the date tag show.
        HeaderItemView view = convertView instanceof HeaderItemView ? (HeaderItemView) convertView : new HeaderItemView(context);
        view.bindData(items.get(position), false);
        return view;
    }

    /** 一条帖子的视图（置顶的也用它） */
    public class HeaderItemView extends LinearLayout {

        public HeaderItemView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            LayoutInflater.from(context).inflate(R.layout.live_content_item, this, true);
        }

        public void bindData(LiveMetaDataEntity entity, boolean pinned) {
            TextView date = findViewById(R.id.live_item_date);
            // The date tag shows only for unpinned posts that carry a date. A pinned post that has
            // a date still hides it.
            date.setVisibility(entity.date == null || pinned ? GONE : VISIBLE);
            date.setText(entity.date);
            findViewById(R.id.live_item_pinned).setVisibility(pinned ? VISIBLE : GONE);
            ((TextView) findViewById(R.id.live_item_author)).setText(entity.getAuthor());
            ((TextView) findViewById(R.id.live_item_time)).setText(time(entity));
            ((TextView) findViewById(R.id.live_item_text)).setText(entity.getText());
            TextView like = findViewById(R.id.live_item_like);
            like.setText(String.valueOf(entity.getLikes()));
            like.setSelected(entity.isLiked());
            // The listener is reset on each bind so a recycled view acts on the post it now shows.
            like.setOnClickListener(v -> like(entity, like));
        }

        private String time(LiveMetaDataEntity entity) {
            try {
                // The publish time is in seconds and is multiplied by 1000 for Date, e.g. "90"
                // becomes 90000 ms after the epoch before formatting.
                return timeFormat.format(new Date(Long.parseLong(entity.getPublished_ts()) * 1000));
            } catch (NumberFormatException e) {
                // Any value that is not a whole number, null included, is shown exactly as it
                // came.
                return entity.getPublished_ts();
            }
        }

        /** 赞一次：要登录 */
        private void like(LiveMetaDataEntity entity, TextView like) {
            // A guest is sent to login and no like is sent. An already-liked post ignores further
            // taps, so a like cannot be undone here.
            if (!AccountUtils.isLogin(context)) {
                ActivityUtils.startLoginActivity(context, LoginType.LOGIN);
            } else if (!entity.isLiked()) {
                // The post and its counter are updated only inside the callback, using the count
                // it delivers rather than adding one locally.
                LikeHelper.like(context, AccountUtils.getMemberId(context), liveId, entity.getId(true), likes -> {
                    entity.setLiked(true);
                    entity.setLikes(likes);
                    like.setText(String.valueOf(likes));
                    like.setSelected(true);
                });
            }
        }
    }
}
