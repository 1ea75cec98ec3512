/*
 * Keeps a generic list for RecyclerView adapters plus a holder that forwards item clicks;
 * subclasses create and bind the views. Each list change calls notifyDataSetChanged, which redraws
 * every row.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器的基类：数据列表和条目点击
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.BaseViewHolder> {

    protected Context context;
    protected List<T> dataList = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void addItems(Context context, List<T> items) {
        this.context = context;
        // items must not be null here, since ArrayList.addAll throws on null; setList accepts null
        // through appendList.
        dataList.addAll(items);
        notifyDataSetChanged();
    }

    /** Replaces the list with items. */
    public void setList(Context context, List<T> items) {
        this.context = context;
        // Clearing before appending leaves the list empty, not unchanged, when items is null.
        dataList.clear();
        notifyDataSetChanged();
        appendList(items);
    }

    public void appendList(List<T> items) {
        if (items != null) {
            dataList.addAll(items);
            notifyDataSetChanged();
        }
    }

    public List<T> getItems() {
        // Returns the live list, not a copy.
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            itemView.setOnClickListener(v -> {
                // Clicks that come while the holder has no adapter position, such as during
                // removal, are dropped.
                if (listener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, getBindingAdapterPosition());
                }
            });
        }
    }
}
