package com.drabetro.cloud.views;

import android.content.Context;

import com.wondertek.cj_yun.R;

/**
 * 列表（ListView）频道的滚动图
 */
public class SlideNewsView extends BaseSlideNewsView {

    public SlideNewsView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.slide_news_view;
    }
}
