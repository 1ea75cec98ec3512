/*
 * Image view for a list item: bindData picks a URL, hides the view when the URL is empty, and
 * otherwise loads it with the list image options.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;

import java.util.List;

import support.app.common.image.ImageLoadUtils;

/**
 * 列表条目的图：条目的缩略图；布局给出序号（android:tag）时是三图条目的第几张；没有图时不显示
 */
public class FiveNewsItemCenterView extends ImageView {

    public FiveNewsItemCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(RecyclerViewWithHeaderFooter recyclerView, NewItem item, RecyclerView.ViewHolder holder) {
        String url = item.getThumb();
        if (getTag() != null && item instanceof POAInfoItemEntity) {
            List<String> thumbs = ((POAInfoItemEntity) item).getThumbs();
            // Only POAInfoItemEntity items use the tag; others keep their single thumbnail. The
            // tag must be an integer string, or parseInt throws NumberFormatException.
            int index = Integer.parseInt(getTag().toString());
            // With tag "1" and two thumbs, the second thumb is shown; with tag "2" the index is
            // past the end, so the URL becomes null and the view is hidden.
            url = thumbs != null && index < thumbs.size() ? thumbs.get(index) : null;
        }
        setVisibility(TextUtils.isEmpty(url) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(url)) {
            ImageLoadUtils.displayImage(url, this, ImageOptionsUtils.getListOptions(1));
        }
    }
}
