/*
 * ViewPager that measures the horizontal distance between finger down and finger up, and tells the
 * listener when a swipe goes past the first or last page.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * 大图翻页：在第一张再往前、最后一张再往后划时告诉 OnDirectListener
 */
public class PhotoViewPager extends ViewPager {

    public interface OnDirectListener {
        /** next 为真：最后一张往后划；否则第一张往前划 */
        void onDirect(boolean next);
    }

    private OnDirectListener directListener;
    private final int touchSlop;
    private float downX;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMyDirectListener(OnDirectListener directListener) {
        this.directListener = directListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && directListener != null && getAdapter() != null) {
            float dx = ev.getX() - downX;
            // A leftward swipe longer than the touch slop on the last page reports next as true,
            // and a rightward one on the first page reports false; with one page, either direction
            // can fire.
            if (dx < -touchSlop && getCurrentItem() == getAdapter().getCount() - 1) {
                directListener.onDirect(true);
            } else if (dx > touchSlop && getCurrentItem() == 0) {
                directListener.onDirect(false);
            }
        }
        // Touches are always passed on, so paging itself is unaffected.
        return super.dispatchTouchEvent(ev);
    }
}
