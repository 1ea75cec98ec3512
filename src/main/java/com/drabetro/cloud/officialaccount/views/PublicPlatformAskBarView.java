/*
 * Vertical list of plain TextViews, one per question, rebuilt from scratch on each data update.
 */
package com.drabetro.cloud.officialaccount.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.officialaccount.entity.PlatformQAEntity;

import java.util.List;

/**
 * 问吧：最新的提问，每行提问人和问题
 */
public class PublicPlatformAskBarView extends LinearLayout {

    public PublicPlatformAskBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setFaqData(List<PlatformQAEntity> faq) {
        // Clearing first keeps repeated calls from stacking old rows; a null or empty list leaves
        // the view empty.
        removeAllViews();
        for (int i = 0; faq != null && i < faq.size(); i++) {
            TextView row = new TextView(getContext());
            // A null nickname or question shows as the text "null" through string concatenation.
            row.setText(faq.get(i).getNickname() + "：" + faq.get(i).getQuestion());
            addView(row);
        }
    }
}
