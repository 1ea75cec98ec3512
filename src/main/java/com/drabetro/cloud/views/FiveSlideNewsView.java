package com.drabetro.cloud.views;

import android.content.Context;

import com.wondertek.cj_yun.R;

/**
 * RecyclerView 频道的滚动图（标题压在图上）
 */
public class FiveSlideNewsView extends BaseSlideNewsView {

    public FiveSlideNewsView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.five_slide_news_view;
    }
}
