/*
 * Lets LocalNewsAdapter build each row, then runs bindAudioTag on it with that row's item.
 * bindAudioTag is static, so AudioPersonalNewsAdapter reuses the same tagging on its own rows.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.entities.NewItem;
import com.wondertek.cj_yun.R;

import java.util.List;

import app.util.DrawableUtil;

/**
 * 音频频道的新闻列表：LocalNewsAdapter 的行，音频条目（appid 5）带音频标签
 */
public class AudioNewsAdapter extends LocalNewsAdapter {

    public AudioNewsAdapter(Context context, List<NewItem> data, int listId, ListView listView) {
        super(context, data, listId, listView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent builds or recycles the row first. The tag is reapplied on every call, because
        // a recycled row can still show the previous item's tag.
        View row = super.getView(position, convertView, parent);
        bindAudioTag(row, getItem(position));
        return row;
    }

    /** 行的标签（news_item_info 的下方）：音频条目显示音频标签，其它隐藏 */
    public static void bindAudioTag(View row, NewItem item) {
        LinearLayout box = row.findViewById(R.id.news_item_bottom_ll_tag);
        // A row without a tag box gets one inflated into the parent of news_item_info. Later binds
        // of the same recycled row find that box and do not add a second one.
        if (box == null) {
            ViewGroup info = (ViewGroup) row.findViewById(R.id.news_item_info).getParent();
            box = (LinearLayout) LayoutInflater.from(row.getContext()).inflate(R.layout.news_item_audio_tag, info, false);
            info.addView(box);
        }
        // Passes 5 only for appid 5 and 0 for every other item; DrawableUtil.setAudioTag decides
        // what those values and the -1 mean.
        DrawableUtil.setAudioTag(row.getContext(), box, (TextView) box.findViewById(R.id.news_item_tag),
                (TextView) box.findViewById(R.id.news_item_icon), item.getAppid() == 5 ? 5 : 0, -1);
    }
}
