/*
 * Adapts a NewItem list to RecyclerViewWithHeaderFooter: every row inflates news_list_item and is
 * filled through NewsItemView, with one view type for all positions.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.NewsItemView;
import com.wondertek.cj_yun.R;

/**
 * RecyclerView 新闻列表的适配器：每条新闻一行 NewsItemView
 */
public class FiveNewsAdapter extends RefreshListenerHost<NewItem> {

    public FiveNewsAdapter(Context context, RecyclerViewWithHeaderFooter recyclerView) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached; onBindViewHolder casts this root to
        // NewsItemView, so the layout's root must be one.
        return new RecyclerViewWithHeaderFooter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.news_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        ((NewsItemView) holder.itemView).bind(getItem(position));
    }
}
