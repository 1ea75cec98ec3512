/*
 * Pages between channels and, while a listener is set, also reports how the finger moves. Each
 * move reports its offset from the touch-down point. A lift reports a slide down or up when the
 * vertical travel beats both the touch slop and the horizontal travel. Events are only watched,
 * then passed on to the ViewPager unchanged.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * 频道翻页：另报告手指的上下滑动（卡片式模板据此显示或收起搜索框）
 */
public class SlideViewPager extends ViewPager {

    public interface OnScrollListener {
        void onScroll(float left, float top);

        void onSlideDown();

        void onSlideUp();
    }

    private OnScrollListener onScrollListener;
    private final int touchSlop;
    private float downX, downY;

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onScrollListener != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    onScrollListener.onScroll(ev.getX() - downX, ev.getY() - downY);
                    break;
                case MotionEvent.ACTION_UP:
                    float dy = ev.getY() - downY;
                    // With a slop of 16 px, lifting 40 px above the touch-down point after 10 px
                    // sideways calls onSlideUp; 12 px up, or 40 px up after 50 px sideways, calls
                    // nothing.
                    if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                        if (dy > 0) {
                            onScrollListener.onSlideDown();
                        } else {
                            onScrollListener.onSlideUp();
                        }
                    }
                    break;
            }
        }
        // The pager's own result is returned, so the listener never consumes or blocks a touch.
        return super.dispatchTouchEvent(ev);
    }
}
