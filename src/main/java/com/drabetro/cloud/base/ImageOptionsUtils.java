/*
 * Builds DisplayImageOptions for universal-image-loader. Each option set caches in memory and on
 * disk and uses one placeholder for loading, empty address and failure.
 */
package com.drabetro.cloud.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.wondertek.cj_yun.R;

/**
 * universal-image-loader 的显示选项
 */
public class ImageOptionsUtils {

    /**
     * 列表图片的选项；type 是列表的样式，各样式都用同一个空白占位图
     */
    public static DisplayImageOptions getListOptions(int type) {
        // A new light gray drawable is created on each call and shared by the three placeholder
        // states of that option set.
        ColorDrawable blank = new ColorDrawable(Color.LTGRAY);
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(blank)
                .showImageForEmptyUri(blank)
                .showImageOnFail(blank)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /** 头像的选项：圆形占位 */
    public static DisplayImageOptions getHeadOptions() {
        // Uses the icon_head drawable as the placeholder.
        return getOptions(R.drawable.icon_head);
    }

    /** 以图片资源 resId 为加载中、空地址和失败时的占位图 */
    public static DisplayImageOptions getOptions(int resId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
