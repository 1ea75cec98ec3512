/*
 * Holds the items for a ListView and hands each row to the subclass's getItemView; addData and
 * clearData change the list and then refresh the view.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 适配器的基类：数据列表，每行由 getItemView 给出
 */
public abstract class BaseEntityAdapter<T> extends BaseAdapter {

    protected Context context;
    /**
     * Starts empty, so getCount is 0 and addData still works when init is never called or is given
     * null.
     */
    protected List<T> dataList = new ArrayList<>();

    protected void init(Context context, List<T> list) {
        this.context = context;
        // A non-null list is kept by reference rather than copied, so later changes the caller
        // makes to it show up here.
        if (list != null) {
            dataList = list;
        }
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    public void addData(List<T> items) {
        if (items != null) {
            dataList.addAll(items);
        }
        // Notifies even when items is null, which only redraws the current rows.
        notifyDataSetChanged();
    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow an item when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }
}
