package com.drabetro.cloud.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * universal-image-loader 的显示选项
 */
public class ImageOptionsUtils {

    /**
     * 列表图片的选项；type 是列表的样式，各样式都用同一个空白占位图
     */
    public static DisplayImageOptions getListOptions(int type) {
        ColorDrawable blank = new ColorDrawable(Color.LTGRAY);
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(blank)
                .showImageForEmptyUri(blank)
                .showImageOnFail(blank)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
