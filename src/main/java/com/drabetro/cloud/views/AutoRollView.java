/*
 * Flipper of single-line news titles: setViews rebuilds one TextView per item and flips every 3
 * seconds when there are at least two, and a click anywhere reports the index of the title on
 * show.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.drabetro.cloud.entities.NewItem;

import java.util.List;

/**
 * 快讯：一行一条新闻标题，每 3 秒滚到下一条；点击回调当前条的位置
 */
public class AutoRollView extends ViewFlipper {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener itemClickListener;

    public AutoRollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setOnClickListener(v -> {
            if (itemClickListener != null && getChildCount() > 0) {
                // Children are added in list order, so the displayed child's index is the item's
                // position in the list last given to setViews.
                itemClickListener.onItemClick(getDisplayedChild());
            }
        });
    }

    public void setViews(List<NewItem> items) {
        // Stopping before the rebuild keeps a list that has shrunk to one item still.
        stopFlipping();
        removeAllViews();
        for (NewItem item : items) {
            TextView titleView = new TextView(getContext());
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            titleView.setSingleLine(true);
            titleView.setText(item.getTitle());
            addView(titleView);
        }
        if (items.size() > 1) {
            startFlipping();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
