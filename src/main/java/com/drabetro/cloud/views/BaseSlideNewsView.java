/*
 * Base slideshow for news images: setData copies the entity's list, refreshes a ViewPager of image
 * pages and shows the first title, and the whole view stays gone while the list is empty. One
 * posted Runnable moves ahead a page every 4 seconds and reposts itself. scheduleRoll is the
 * single place that cancels and reposts it, so setData, pause and resume can be called in any
 * order without stacking timers. A tap on an image reports its position to the listener.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.OnNewsActionListener;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

import support.app.common.image.ImageLoadUtils;

/**
 * 滚动图：每页一条新闻的图片，下面是当前页的标题；恢复时每 4 秒自动翻页，点击回调 onSingleTouch(位置)
 */
public abstract class BaseSlideNewsView extends FrameLayout {

    private static final long ROLL_DELAY = 4000;

    protected ViewPager viewPager;
    protected final TextView titleView;
    private final List<NewItem> items = new ArrayList<>();
    private SlideNewsEntity slideEntity;
    private OnNewsActionListener singleTouchListener;
    private boolean paused;
    /**
     * Wraps from the last page to the first: with 3 items, page 2 moves to (2+1)%3 = 0.
     * scheduleRoll posts this only with two or more items and cancels it on every data change, so
     * the modulo never sees zero.
     */
    private final Runnable roll = () -> {
        viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % items.size());
        scheduleRoll();
    };

    public BaseSlideNewsView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.slide_news_view, this);
        viewPager = findViewById(R.id.slide_pager);
        titleView = findViewById(R.id.slide_title);
        viewPager.setAdapter(new SlideAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the caption in step with both manual swipes and automatic rolls.
                titleView.setText(items.get(position).getTitle());
            }
        });
        setVisibility(GONE);
    }

    public void setSingleTouchListener(OnNewsActionListener listener) {
        singleTouchListener = listener;
    }

    public void setData(SlideNewsEntity entity) {
        slideEntity = entity;
        items.clear();
        if (entity != null && entity.getLists() != null) {
            items.addAll(entity.getLists());
        }
        // Because getItemPosition returns POSITION_NONE, this makes the pager drop and rebuild
        // every page, so no image or click position from the old list survives.
        viewPager.getAdapter().notifyDataSetChanged();
        setVisibility(items.isEmpty() ? GONE : VISIBLE);
        if (!items.isEmpty()) {
            // Jumps without animation to the first page; the title is set directly because no
            // selection callback fires when the pager was already on page 0.
            viewPager.setCurrentItem(0, false);
            titleView.setText(items.get(0).getTitle());
        }
        scheduleRoll();
    }

    public SlideNewsEntity getSlideEntity() {
        return slideEntity;
    }

    public boolean hasData() {
        return !items.isEmpty();
    }

    public void pause() {
        paused = true;
        scheduleRoll();
    }

    public void resume() {
        paused = false;
        scheduleRoll();
    }

    /**
     * Always cancels first so at most one roll is pending, and reposts only while not paused and
     * with two or more items.
     */
    private void scheduleRoll() {
        removeCallbacks(roll);
        if (!paused && items.size() > 1) {
            postDelayed(roll, ROLL_DELAY);
        }
    }

    private class SlideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoadUtils.displayImage(items.get(position).getThumb(), imageView, ImageOptionsUtils.getListOptions(0));
            imageView.setOnClickListener(v -> {
                if (singleTouchListener != null) {
                    singleTouchListener.onSingleTouch(position);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
