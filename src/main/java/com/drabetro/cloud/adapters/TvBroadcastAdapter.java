/*
 * Shows TV or radio channels by name, one row each, from the adapter's own copy of the list given
 * to setList. setList replaces the whole list, and rows inflate from the parent view's context.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 电视或广播的频道列表
 */
public class TvBroadcastAdapter extends BaseAdapter {

    private final List<TvBroadcastItemEntity> items = new ArrayList<>();

    public void setList(Context context, List<TvBroadcastItemEntity> list) {
        items.clear();
        // A null list leaves the adapter empty instead of throwing.
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TvBroadcastItemEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The channel's own id serves as the row id, so it does not change when positions do.
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.tv_broadcast_item, parent, false);
        ((TextView) view.findViewById(R.id.tv_channel_name)).setText(items.get(position).getName());
        return view;
    }
}
