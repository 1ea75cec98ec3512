/*
 * Wraps a ListView in the pull-to-refresh base and turns its scroll events into end-of-list
 * reports. The constructor makes this view the list's own scroll listener, so a caller's listener
 * is only kept in a field and handed each event first. After forwarding, onScroll asks atLoadEnd
 * and, when true, tells onScrolledToEnd whether the list holds more rows than its headers and
 * footers.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 可下拉刷新、滚动到底加载更多的 ListView
 */
public class PullToRefreshListView extends PullToRefreshBases<ListView> implements AbsListView.OnScrollListener {

    /**
     * Caller's listener, set through setOnScrollListener; while null, scroll events are used only
     * for the end check.
     */
    private AbsListView.OnScrollListener scrollListener;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This view, not the caller's listener, is registered, so the end check keeps working
        // after setOnScrollListener replaces the forwarding target.
        refreshableView.setOnScrollListener(this);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (atLoadEnd(firstVisibleItem, visibleItemCount, totalItemCount)) {
            // The flag is true only when data rows exist: with 1 header, 0 footers and
            // totalItemCount 1 it is false.
            onScrolledToEnd(totalItemCount > refreshableView.getHeaderViewsCount() + refreshableView.getFooterViewsCount());
        }
    }

    /** Whether the end that loads more (the bottom) is on screen. */
    protected boolean atLoadEnd(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first 7, visible 3, total 10 gives 10 >= 10, so the last row is on screen.
        return firstVisibleItem + visibleItemCount >= totalItemCount;
    }
}
