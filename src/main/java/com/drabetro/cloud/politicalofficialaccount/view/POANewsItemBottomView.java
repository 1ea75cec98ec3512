/*
 * Vertical strip built in code: a time label above a one-dp divider whose visibility follows the
 * item's bottom flag.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;
import com.wondertek.cj_yun.R;

/**
 * 政务信息条目的底部：时间，和 isBottomVisible 时的分隔线
 */
public class POANewsItemBottomView extends LinearLayout {

    private final TextView timeView;
    private final View divider;

    public POANewsItemBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        timeView = new TextView(context);
        divider = new View(context);
        // Colour and height come from app resources, so the divider looks the same in every row.
        divider.setBackgroundColor(getResources().getColor(R.color.color_dedede));
        addView(timeView);
        // Full width, with its height taken from resources, and added after the time label so it
        // sits below it.
        addView(divider, LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.DIMEN_1DP));
    }

    /**
     * Only entity is read; recyclerView and holder are accepted but unused. GONE rather than
     * INVISIBLE drops the divider's space, so rows without it are shorter.
     */
    public void bindData(RecyclerViewWithHeaderFooter recyclerView, POAInfoItemEntity entity, RecyclerView.ViewHolder holder) {
        timeView.setText(entity.getPublished());
        divider.setVisibility(entity.isIsBottomVisible() ? VISIBLE : GONE);
    }
}
