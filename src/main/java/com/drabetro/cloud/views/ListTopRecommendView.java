/*
 * Hint line that setRefreshText shows and a posted Runnable hides after showMillis; reset hides it
 * at once and cancels the pending hide.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 刷新后在列表顶部显示一句提示（如"暂无新的推荐"），showMillis 毫秒后隐藏
 */
public class ListTopRecommendView extends TextView {

    private final int showMillis;
    private final Runnable hide = () -> setVisibility(GONE);

    public ListTopRecommendView(Context context, int showMillis) {
        super(context);
        this.showMillis = showMillis;
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    public void setRefreshText(String text) {
        setText(text);
        setVisibility(VISIBLE);
        // Cancelling first restarts the countdown, so a second call keeps the text up for a full
        // showMillis.
        removeCallbacks(hide);
        postDelayed(hide, showMillis);
    }

    public void reset() {
        removeCallbacks(hide);
        setVisibility(GONE);
    }
}
