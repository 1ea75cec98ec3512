/*
 * Slide-show at the top of a special topic; all its behaviour comes from BaseSlideNewsView.
 */
package com.drabetro.cloud.views;

import android.content.Context;

/**
 * 专题顶部的幻灯
 */
public class SpecialTopView extends BaseSlideNewsView {

    public SpecialTopView(Context context) {
        super(context);
    }
}
