/*
 * Overlay for a loading area with three centered children: a progress bar, an empty-state text and
 * a retry text. show makes exactly one of them visible while the overlay itself is visible. Each
 * public state method also sets isLoading, and only showLoading sets it true, while showContent
 * hides the whole overlay. Taps on the failure text go to the failed-click listener when one is
 * set.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wondertek.cj_yun.R;

/**
 * 加载状态：加载中、无数据、加载失败（点击重试）；显示内容时隐藏自己
 */
public class LoadingView extends FrameLayout {

    public interface OnFailedClickListener {
        void onFailedClick();
    }

    private final ProgressBar progressBar;
    private final TextView emptyView;
    private final TextView failedView;
    private boolean isLoading;
    private OnFailedClickListener failedClickListener;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        emptyView = addText(R.string.loading_empty);
        failedView = addText(R.string.loading_failed);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        failedView.setOnClickListener(v -> {
            if (failedClickListener != null) {
                failedClickListener.onFailedClick();
            }
        });
        // hidden until a state is asked for
        setVisibility(GONE);
    }

    private TextView addText(int resId) {
        TextView textView = new TextView(getContext());
        textView.setText(resId);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return textView;
    }

    /**
     * Takes View visibility constants for the progress bar, empty text and failure text, in that
     * order, and makes the container visible as well.
     */
    private void show(int progress, int empty, int failed) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(progress);
        emptyView.setVisibility(empty);
        failedView.setVisibility(failed);
    }

    public void showLoading() {
        isLoading = true;
        show(VISIBLE, GONE, GONE);
    }

    public void showEmpty() {
        isLoading = false;
        show(GONE, VISIBLE, GONE);
    }

    /** 无数据，显示 textRes 的文字 */
    public void showEmpty(int textRes) {
        // The text is set before the state switch. The new text, and in the two-argument form the
        // top drawable, stay in place for later plain showEmpty calls.
        emptyView.setText(textRes);
        showEmpty();
    }

    /** 无数据，显示 pictureRes 的图和 textRes 的文字 */
    public void showEmpty(int pictureRes, int textRes) {
        // pictureRes is drawn above the text; passing 0 removes any drawable.
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, pictureRes, 0, 0);
        showEmpty(textRes);
    }

    /** 加载失败，显示 textRes 的文字（点击重试） */
    public void showFailed(int textRes) {
        failedView.setText(textRes);
        showFailed();
    }

    public void showFailed() {
        isLoading = false;
        show(GONE, GONE, VISIBLE);
    }

    public void showContent() {
        isLoading = false;
        setVisibility(GONE);
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Changes only the flag and leaves what is shown untouched.
     */
    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setFailedClickListener(OnFailedClickListener listener) {
        failedClickListener = listener;
    }
}
