/*
 * Shows menu names one per row using the platform's single-line list item, and marks one row as
 * selected by its position. setSelectedPosition only stores the index, so the mark moves only when
 * the list next redraws its rows.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabetro.cloud.entities.MenuEntity;

import java.util.List;

/**
 * 左边菜单列表适配器
 */
public class LeftMenuAdapter extends BaseAdapter {

    private final Context context;
    private final List<MenuEntity> menus;
    /**
     * -1 means no row is selected, since no position equals it.
     */
    private int selectedPosition = -1;

    public LeftMenuAdapter(Context context, List<MenuEntity> menus) {
        this.context = context;
        this.menus = menus;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        // simple_list_item_1 inflates to a lone TextView, which is why the row itself is cast.
        TextView nameView = (TextView) convertView;
        nameView.setText(getItem(position).getName());
        // Set on every bind so a recycled row does not keep the selected state of the position it
        // showed before.
        nameView.setSelected(position == selectedPosition);
        return convertView;
    }
}
