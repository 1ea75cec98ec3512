/*
 * Wraps a RecyclerViewWithHeaderFooter in the pull-to-refresh base. The constructor adds a scroll
 * listener that calls onScrolledToEnd on every scroll, passing whether the data adapter has items.
 * Listeners given to setOnScrollListener are added next to it and never replace it.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 可下拉刷新、滚动到底加载更多的 RecyclerViewWithHeaderFooter
 */
public class PullToRefreshRecyclerView extends PullToRefreshBases<RecyclerViewWithHeaderFooter> {

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // No position check is made here, unlike the ListView version; every onScrolled
                // call reports.
                onScrolledToEnd(refreshableView.hasDataItems());
            }
        });
    }

    @Override
    protected RecyclerViewWithHeaderFooter createRefreshableView(Context context, AttributeSet attrs) {
        return new RecyclerViewWithHeaderFooter(context);
    }

    @Override
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        refreshableView.addOnScrollListener(listener);
    }
}
