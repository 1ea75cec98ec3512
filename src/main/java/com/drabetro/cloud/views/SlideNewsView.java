/*
 * Slide-show of a list channel; all its behaviour comes from BaseSlideNewsView.
 */
package com.drabetro.cloud.views;

import android.content.Context;

/**
 * 列表（ListView）频道的滚动图
 */
public class SlideNewsView extends BaseSlideNewsView {

    public SlideNewsView(Context context) {
        super(context);
    }
}
