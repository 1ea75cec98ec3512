/*
 * Vertical container with a header as its first child and a body as its second. During nested
 * scrolling it scrolls itself, so the header slides away before the body scrolls up and returns
 * once the body is back at its top. After each such step it reports the offset and header height.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent;

/**
 * 头部加内容的竖排容器：内容往上滚时头部先滚走，往下滚到内容顶时头部再回来；滚动时报告已滚的距离和头部高度
 */
public class NestedScrollParent extends LinearLayout implements NestedScrollingParent {

    public interface OnBodyScrollListener {
        void onBodyScroll(int offset, double headerHeight);
    }

    private OnBodyScrollListener onBodyScrollListener;

    public NestedScrollParent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnBodyScrollListener(OnBodyScrollListener onBodyScrollListener) {
        this.onBodyScrollListener = onBodyScrollListener;
    }

    /** 内容占满整个高度（头部滚走后仍然铺满） */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 1) {
            // Remeasures the body at the container's full height, so the body still fills the view
            // once the header has scrolled off.
            getChildAt(1).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    private int headerHeight() {
        return getChildCount() == 0 ? 0 : getChildAt(0).getHeight();
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        return (axes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        // A positive dy hides the header until it is fully gone; a negative dy brings it back only
        // when the body cannot scroll further up.
        boolean hideHeader = dy > 0 && getScrollY() < headerHeight();
        boolean showHeader = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hideHeader || showHeader) {
            // Clamps the step to the header's range: with header 200, scrollY 150 and dy 80, it
            // scrolls and consumes 50, leaving 30 for the body.
            int scroll = Math.max(-getScrollY(), Math.min(dy, headerHeight() - getScrollY()));
            scrollBy(0, scroll);
            consumed[1] = scroll;
            if (onBodyScrollListener != null) {
                onBodyScrollListener.onBodyScroll(getScrollY(), headerHeight());
            }
        }
    }
}
