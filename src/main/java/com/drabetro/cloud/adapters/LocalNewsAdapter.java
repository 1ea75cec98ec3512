/*
 * Shows a caller-owned NewItem list in a ListView, one NewsItemView row per item, reusing recycled
 * rows.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.NewsItemView;
import com.wondertek.cj_yun.R;

import java.util.List;

/**
 * ListView 新闻列表的适配器：每条新闻一行 NewsItemView
 */
public class LocalNewsAdapter extends BaseAdapter {

    private final Context context;
    private final List<NewItem> data;

    /** listId、listView：所在列表的 id 和 ListView */
    public LocalNewsAdapter(Context context, List<NewItem> data, int listId, ListView listView) {
        this.context = context;
        // The list is kept by reference, so addData and clearData change the caller's list too,
        // and the caller's own edits show after the next notify.
        this.data = data;
    }

    public void addData(List<NewItem> items) {
        // items must not be null.
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public List<NewItem> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public NewItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any recycled view is a news_list_item, the only row type here, so it can be cast and
        // rebound.
        NewsItemView itemView = (NewsItemView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.news_list_item, parent, false));
        itemView.bind(getItem(position));
        return itemView;
    }
}
