/*
 * Fills a grid of site tool menus with centred text cells built in code, one per MenuEntity.
 * setData copies the given menus into the adapter's own list and keeps the Context used to create
 * new cells. The list starts empty, so no cell is drawn before that call.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabetro.cloud.entities.MenuEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 右侧菜单的格子：站点的工具菜单
 */
public class RightMenuAdapter extends BaseAdapter {

    private Context context;
    private final List<MenuEntity> menus = new ArrayList<>();

    public void setData(Context context, List<MenuEntity> menus) {
        this.context = context;
        this.menus.clear();
        this.menus.addAll(menus);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public MenuEntity getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Each cell's id is the menu's own id rather than its position.
        return menus.get(position).getMenuid();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The old cell is reused only when it is a TextView. Gravity and padding, in pixels, are
        // applied again on every call.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 16, 0, 16);
        view.setText(menus.get(position).getName());
        return view;
    }
}
