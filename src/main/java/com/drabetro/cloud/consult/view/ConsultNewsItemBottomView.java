/*
 * Bottom row of a consult item with the status label first and the time label second; status
 * styling comes from ConsultNewsItemUtils, and the time is the item's published text.
 */
package com.drabetro.cloud.consult.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.consult.entity.ConsultNewsItem;

import app.consult.ui.ConsultNewsItemUtils;

/**
 * 咨询条目的底部：办理状态和时间
 */
public class ConsultNewsItemBottomView extends LinearLayout {

    private final TextView statusView;
    private final TextView timeView;

    public ConsultNewsItemBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        statusView = new TextView(context);
        timeView = new TextView(context);
        addView(statusView);
        addView(timeView);
    }

    /**
     * Can be called again for a reused row; both labels are overwritten each time.
     */
    public void bindItem(ConsultNewsItem item, RecyclerView.ViewHolder holder) {
        ConsultNewsItemUtils.applyStatusStyle(getContext(), statusView, item.getStatus());
        timeView.setText(item.getPublished());
    }
}
