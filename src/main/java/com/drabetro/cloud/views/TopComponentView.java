/*
 * Shows a recommendation block. The inflated top_component_view layout holds a list area and a
 * "more" view whose click listener the owner sets. The list area is filled with one plain
 * clickable title per news item, and clicking a title opens the news detail screen at that item's
 * position within the whole list.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.wondertek.cj_yun.R;

import java.util.List;

/**
 * 精彩推荐：标题栏（"更多"）和推荐新闻的标题，点标题打开详情
 */
public class TopComponentView extends LinearLayout {

    private final LinearLayout listLayout;
    private final View moreView;

    public TopComponentView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.top_component_view, this);
        listLayout = findViewById(R.id.top_list);
        moreView = findViewById(R.id.top_more);
    }

    public void setNewsList(List<NewItem> items) {
        // Old titles are cleared first, so a second call replaces the list rather than appending
        // to it; an empty list leaves the area empty.
        listLayout.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            TextView titleView = new TextView(getContext());
            titleView.setPadding(30, 15, 30, 15);
            titleView.setText(items.get(i).getTitle());
            final int position = i;
            titleView.setOnClickListener(v -> ActivityUtils.startNewsDetailActivity(getContext(), position, items));
            listLayout.addView(titleView);
        }
    }

    public void setOnIndicatorViewClick(OnClickListener listener) {
        moreView.setOnClickListener(listener);
    }
}
