/*
 * Slideshow for RecyclerView channels, inheriting all behaviour from BaseSlideNewsView.
 */
package com.drabetro.cloud.views;

import android.content.Context;

/**
 * RecyclerView 频道的滚动图
 */
public class FiveSlideNewsView extends BaseSlideNewsView {

    public FiveSlideNewsView(Context context) {
        super(context);
    }
}
