/*
 * Slideshow from BaseSlideNewsView with a text button over its top-right corner for choosing a
 * location.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.wondertek.cj_yun.R;

/**
 * 政务频道的滚动图，带一个选地区的按钮
 */
public class PoliticianSlideNewsView extends BaseSlideNewsView {

    public interface OnPoliticianLocationClickListener {
        void onLocationClick(android.view.View view, int position);
    }

    private final TextView locationButton;

    public PoliticianSlideNewsView(Context context) {
        super(context);
        locationButton = new TextView(context);
        locationButton.setId(R.id.politician_location);
        locationButton.setText(R.string.politician_location);
        locationButton.setPadding(16, 8, 16, 8);
        // It is added after the inflated layout, so it is drawn above the pager and caption.
        addView(locationButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    public void setOnPoliticianLocationClickListener(OnPoliticianLocationClickListener listener) {
        // The listener must not be null, and the button always reports position 0.
        locationButton.setOnClickListener(v -> listener.onLocationClick(v, 0));
    }
}
