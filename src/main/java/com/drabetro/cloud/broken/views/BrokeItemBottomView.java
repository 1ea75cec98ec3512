/*
 * Bottom bar of a report item with a time label and a status label, the latter styled by
 * StatusStyler from the item's status.
 */
package com.drabetro.cloud.broken.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.broken.entities.BrokeItem;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;

import app.broke.item.StatusStyler;

/**
 * 爆料条目的底栏：时间和办理状态
 */
public class BrokeItemBottomView extends LinearLayout {

    private final TextView timeView;
    private final TextView statusView;

    public BrokeItemBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        timeView = new TextView(context);
        statusView = new TextView(context);
        addView(timeView);
        addView(statusView);
    }

    public void bindData(BrokeItem item, NewsBrokeSettingItem settingItem, boolean showBottomBar) {
        // A hidden bar uses GONE so it takes no layout space; the labels are still filled either
        // way.
        setVisibility(showBottomBar ? VISIBLE : GONE);
        timeView.setText(item.getTime());
        StatusStyler.apply(getContext(), item.getStatus(), statusView, true);
    }
}
