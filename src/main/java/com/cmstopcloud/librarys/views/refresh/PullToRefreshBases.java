/*
 * Wraps a scrolling view made by the subclass between a hidden header and a hidden footer, and
 * turns drags and end-of-list scrolls into refresh and load-more callbacks. A downward drag is
 * intercepted only when the view is at its top; the header grows with half the finger travel, and
 * releasing past a tenth of the screen height refreshes. Subclasses call onScrolledToEnd from
 * their scroll listeners. pullingDown stays set until onPullDownRefreshComplete and blocks drags,
 * a second refresh and loading; loadingMore stays set until onPullUpRefreshComplete.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wondertek.cj_yun.R;

/**
 * 下拉刷新、滚动到底加载更多的容器：上面一个提示头，下面是可刷新的视图 T。
 * 在顶部下拉超过提示头的高度后松开即刷新（onPullDownToRefresh）；列表的最后一项出现在屏幕上、
 * 还有更多数据时加载下一页（onPullUpToRefresh）。两者都由调用方以 on…RefreshComplete 结束。
 */
public abstract class PullToRefreshBases<T extends View> extends LinearLayout {

    /** 下拉开始和结束（刷新完成） */
    public interface OnViewPullDownListener {
        void onPullDownStart();

        void onPullDownEnd();
    }

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBases<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBases<V> refreshView);
    }

    protected final T refreshableView;
    private final TextView headerView;
    private final TextView footerView;
    /**
     * This is the minimum finger travel before a move counts as a pull, so small jitter still
     * reaches the child view.
     */
    private final int touchSlop;
    private OnRefreshListener<T> listener;
    private OnViewPullDownListener pullDownListener;
    private CharSequence lastUpdatedLabel = "";
    /**
     * hasMoreData is set true again on each refresh, and the caller clears it after the last page.
     * Either load flag enables loading at the scroll end.
     */
    private boolean pullLoadEnabled, scrollLoadEnabled, hasMoreData = true, pullRefreshEnabled = true;
    private boolean pullingDown, loadingMore;
    /**
     * The Y of the last ACTION_DOWN is the origin for both the intercept test and the pulled
     * distance.
     */
    private float downY;

    public PullToRefreshBases(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = new TextView(context);
        headerView.setId(R.id.pull_to_refresh_header_content);
        headerView.setGravity(Gravity.CENTER);
        headerView.setVisibility(GONE);
        addView(headerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        footerView = new TextView(context);
        footerView.setId(R.id.pull_to_load_footer_content);
        footerView.setGravity(Gravity.CENTER);
        footerView.setText(R.string.pull_to_load_loading);
        footerView.setVisibility(GONE);
        addView(footerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    /** A list's scroll listener: heard by the list views. */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
    }

    /** A recycler's scroll listener: heard by the recycler views. */
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
    }

    /** Whether a pull on the list's top refreshes it. */
    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setFooterBackgroundColor(int color) {
        footerView.setBackgroundColor(color);
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedLabel = label == null ? "" : label;
    }

    /** Starts a pull-down refresh after delayMillis, as if the user had pulled. */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        // The refresh runs on the UI thread after the delay; if one is already running by then,
        // the call does nothing.
        postDelayed(this::startRefreshing, delayMillis);
    }

    public void setOnViewPullDownListener(OnViewPullDownListener pullDownListener) {
        this.pullDownListener = pullDownListener;
    }

    public void onPullDownRefreshComplete() {
        pullingDown = false;
        headerView.setVisibility(GONE);
        if (pullDownListener != null) {
            pullDownListener.onPullDownEnd();
        }
    }

    public void onPullUpRefreshComplete() {
        // Call this after each page, or loadingMore stays set and no further page is requested.
        loadingMore = false;
        footerView.setVisibility(GONE);
    }

    private void startRefreshing() {
        if (pullingDown) {
            return;
        }
        pullingDown = true;
        hasMoreData = true;
        if (pullDownListener != null) {
            pullDownListener.onPullDownStart();
        }
        showHeader(R.string.pull_to_refresh_refreshing, LayoutParams.WRAP_CONTENT);
        if (listener != null) {
            listener.onPullDownToRefresh(this);
        }
    }

    /** Called by the subclasses' scroll listeners: loads the next page when the list's end is on screen. */
    protected void onScrolledToEnd(boolean hasItems) {
        // Loads only when items exist, a load mode is on, more data remains, nothing is loading or
        // refreshing and the view cannot scroll further toward loadDirection, meaning its end is
        // fully shown.
        if (hasItems && (scrollLoadEnabled || pullLoadEnabled) && hasMoreData && !loadingMore && !pullingDown
                && !refreshableView.canScrollVertically(loadDirection()) && listener != null) {
            loadingMore = true;
            footerView.setVisibility(VISIBLE);
            listener.onPullUpToRefresh(this);
        }
    }

    /** The direction (1 down, -1 up) in which the list's far end loads more. */
    protected int loadDirection() {
        return 1;
    }

    private void showHeader(int stateRes, int height) {
        // The updated line appears under the state text only when the label is not empty.
        headerView.setText(getContext().getString(stateRes) + (lastUpdatedLabel.length() > 0
                ? "\n" + getContext().getString(R.string.pull_to_refresh_updated, lastUpdatedLabel) : ""));
        // During a drag the height follows the finger; during a refresh it is the text's own
        // height.
        headerView.getLayoutParams().height = height;
        headerView.setVisibility(VISIBLE);
        headerView.requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // DOWN is never intercepted, so the child still receives it and its taps and scrolls
            // keep working; only its Y is recorded.
            downY = event.getY();
        }
        // Intercepting takes the gesture from the child, and only a downward move beyond
        // touchSlop, with the child at its top and no refresh running, qualifies.
        return pullRefreshEnabled && !pullingDown && event.getActionMasked() == MotionEvent.ACTION_MOVE
                && event.getY() - downY > touchSlop && !refreshableView.canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pullingDown) {
            return false;
        }
        // Halving gives resistance. Example: on a 1920-pixel screen the threshold is 192, so the
        // finger must travel at least 386 pixels to make pulled exceed 192.
        int pulled = (int) (event.getY() - downY) / 2;
        int threshold = getResources().getDisplayMetrics().heightPixels / 10;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Upward drags clamp to a zero-height header, and the text switches to the release
                // hint once pulled passes the threshold.
                showHeader(pulled > threshold ? R.string.pull_to_refresh_release : R.string.pull_to_refresh_pull, Math.max(pulled, 0));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The drag header hides on release, and startRefreshing shows it again at its
                // natural height when the pull went far enough.
                headerView.setVisibility(GONE);
                if (pulled > threshold) {
                    startRefreshing();
                }
                return true;
            default:
                // Returning true keeps this container receiving the rest of the gesture.
                return true;
        }
    }
}
