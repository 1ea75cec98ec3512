/*
 * Lays out one TextView per recommended platform in a single row, each with an equal share of the
 * width; a click hands the view and the item's list index to the registered listener, which can
 * look the entity up through getPlatformList.
 */
package com.drabetro.cloud.officialaccount.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐的公号：一行公号名，点击打开公号
 */
public class PublicPlatformRecommendView extends LinearLayout {

    public interface OnRecommendItemClickListener {
        void openPlatformDetail(View view, int position);
    }

    private List<PlatformDetailEntity> platformList = new ArrayList<>();
    private OnRecommendItemClickListener listener;

    public PublicPlatformRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRecommendItemClick(OnRecommendItemClickListener listener) {
        this.listener = listener;
    }

    public List<PlatformDetailEntity> getPlatformList() {
        return platformList;
    }

    public void setRecommendData(List<PlatformDetailEntity> list) {
        // A null list becomes an empty one and old rows are removed first, so each call replaces
        // the row rather than adding to it.
        platformList = list == null ? new ArrayList<>() : list;
        removeAllViews();
        for (int i = 0; i < platformList.size(); i++) {
            TextView name = new TextView(getContext());
            name.setText(platformList.get(i).getName());
            int position = i;
            name.setOnClickListener(v -> {
                // The listener is read at click time, so it may be set before or after the data.
                if (listener != null) {
                    listener.openPlatformDetail(v, position);
                }
            });
            addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
