/*
 * Image view that loads one media URL of a report item through the shared ImageLoader, choosing
 * which entry by its tag.
 */
package com.drabetro.cloud.broken.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.broken.entities.BrokeItem;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 爆料条目的一张图：第 tag 个媒体文件（布局里的 android:tag，默认第一个）；没有时隐藏
 */
public class BrokeItemCenterView extends ImageView {

    public BrokeItemCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(BrokeItem item) {
        // A tag of "2" selects the third media entry; a tag that is not a number throws
        // NumberFormatException.
        int index = getTag() == null ? 0 : Integer.parseInt(getTag().toString());
        boolean shown = item.getDatas() != null && item.getDatas().getMedia() != null && item.getDatas().getMedia().size() > index;
        // INVISIBLE keeps the view's space in the layout, so rows with and without the picture
        // keep the same size.
        setVisibility(shown ? VISIBLE : INVISIBLE);
        if (shown) {
            ImageLoader.getInstance().displayImage(item.getDatas().getMedia().get(index).getUrl(), this, ImageOptionsUtils.getListOptions(1));
        }
    }
}
