/*
 * Row view that bind fills from a NewItem, looking up its title, info and image children by ID on
 * each call, so the layout must supply those three views.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ReadedItemUtils;
import com.drabetro.cloud.entities.NewItem;
import com.wondertek.cj_yun.R;

import support.app.common.image.ImageLoadUtils;

/**
 * 新闻列表的一行（R.layout.news_list_item）：标题（读过的变灰）、来源和时间、缩略图
 */
public class NewsItemView extends LinearLayout {

    public NewsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(NewItem item) {
        TextView titleView = findViewById(R.id.news_item_title);
        TextView infoView = findViewById(R.id.news_item_info);
        ImageView imageView = findViewById(R.id.news_item_image);
        titleView.setText(item.getTitle());
        // An item counts as read if its own flag is 1 or its contentid is in the stored read list,
        // and its title then takes the read colour.
        boolean read = item.getIsReaded() == 1
                || ReadedItemUtils.getInstance().getAllReadStrings(getContext()).contains(item.getContentid());
        titleView.setTextColor(getResources().getColor(read ? R.color.color_news_readed : R.color.color_news_title));
        // Nulls become empty strings before the join with two spaces, and trim drops the gap when
        // one part is missing: source "X" with no time gives "X".
        infoView.setText(TextUtils.join("  ", new String[]{nonNull(item.getSource()), nonNull(item.getPublished())}).trim());
        imageView.setVisibility(TextUtils.isEmpty(item.getThumb()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(item.getThumb())) {
            ImageLoadUtils.displayImage(item.getThumb(), imageView, ImageOptionsUtils.getListOptions(1));
        }
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
