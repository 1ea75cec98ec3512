/*
 * Slideshow for the card template, with all behaviour inherited unchanged from BaseSlideNewsView.
 */
package com.drabetro.cloud.views;

import android.content.Context;

/**
 * 卡片模板（模板 4）的滚动图
 */
public class CardSlideNewsView extends BaseSlideNewsView {

    public CardSlideNewsView(Context context) {
        super(context);
    }
}
