/*
 * Row of five star labels built in code. Each star's click passes its 1-based count to select,
 * which recolours the stars and notifies the listener. The constructor calls select(0), which
 * greys every star without notifying anyone.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.wondertek.cj_yun.R;

/**
 * 评价的五颗星：点第 n 颗时前 n 颗点亮，把星数告诉监听者
 */
public class POAStarView extends LinearLayout {

    public interface OnStarClickListener {
        void onStarClick(int stars);
    }

    private OnStarClickListener onStarClickListener;

    public POAStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 5; i++) {
            TextView star = new TextView(context);
            star.setText(R.string.text_icon_star);
            star.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP), 0);
            // Copied into a final local so each lambda keeps its own count, from 1 for the first
            // star to 5 for the last.
            final int stars = i + 1;
            star.setOnClickListener(v -> select(stars));
            addView(star);
        }
        select(0);
    }

    public void setOnStarClickListener(OnStarClickListener listener) {
        onStarClickListener = listener;
    }

    private void select(int stars) {
        // Star i is lit when i < stars; e.g. stars = 3 lights indices 0, 1 and 2 and greys 3 and
        // 4.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < stars ? ActivityUtils.getThemeColor(getContext())
                    : getResources().getColor(R.color.color_cccccc));
        }
        // Zero skips the callback, so the initial reset never reports a rating; clicks before a
        // listener is set only recolour the stars.
        if (stars > 0 && onStarClickListener != null) {
            onStarClickListener.onStarClick(stars);
        }
    }
}
