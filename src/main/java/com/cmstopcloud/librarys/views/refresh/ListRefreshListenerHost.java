/*
 * Lets one data list feed both the parent host's list and a ListView through ListAdapter. Every
 * change the ListView must see goes through the DataSetObservable. appendToList and clearList
 * notify it after the parent updates the list, and subclasses call notifyListChanged after
 * replacing data, which notifies both the parent and the ListView.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.widget.ListAdapter;

import java.util.List;

/**
 * 也做 ListView 适配器的 RefreshListenerHost：两种列表用同一份数据，ListView 的行由子类的 getView 给出。
 */
public abstract class ListRefreshListenerHost<T> extends RefreshListenerHost<T> implements ListAdapter {

    /**
     * ListView observers registered through registerDataSetObserver live here, apart from the
     * parent's own notifications.
     */
    private final DataSetObservable observable = new DataSetObservable();

    public ListRefreshListenerHost(Context context) {
        super(context);
    }

    /** 数据换了之后通知两种列表 */
    protected void notifyListChanged() {
        notifyDataSetChanged();
        observable.notifyChanged();
    }

    @Override
    public void appendToList(List<T> items) {
        super.appendToList(items);
        observable.notifyChanged();
    }

    @Override
    public void clearList() {
        super.clearList();
        observable.notifyChanged();
    }

    @Override
    public int getCount() {
        // list is the parent's field, so the count tracks the same items the other list shows.
        return list.size();
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return list.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
