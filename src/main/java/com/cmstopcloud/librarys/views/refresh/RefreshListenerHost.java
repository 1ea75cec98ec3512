/*
 * Abstract RecyclerView adapter base that holds a list of items and one item-click listener.
 * Subclasses create and bind the views. The payload bind below attaches a click handler to each
 * row, then defers to the default, which calls the two-argument onBindViewHolder. Every list
 * mutator ends with notifyDataSetChanged, so any change redraws all rows. A click is forwarded
 * only when a listener is set, the holder still has a position and isDisplayable allows that
 * position.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerViewWithHeaderFooter 的适配器基类：数据列表和条目点击（位置为数据项的位置）。
 */
public abstract class RefreshListenerHost<T> extends RecyclerView.Adapter<RecyclerViewWithHeaderFooter.ViewHolder> {

    public interface OnItemClickListener {
        void itemClick(int position, View view);
    }

    protected Context context;
    /**
     * Starts empty and is never set to null here; getList hands out this same list, so edits made
     * through it skip the notify calls.
     */
    protected List<T> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public RefreshListenerHost(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * No bounds check, so an out-of-range position throws.
     */
    public T getItem(int position) {
        return list.get(position);
    }

    public List<T> getList() {
        return list;
    }

    public int getDataSize() {
        return list.size();
    }

    public void appendToList(List<T> items) {
        // A null argument is ignored and triggers no notify.
        if (items != null) {
            list.addAll(items);
            notifyDataSetChanged();
        }
    }

    /** Replaces the list with items. */
    public void setData(List<T> items) {
        // Clear and append each notify; with null items the list ends up empty.
        clearList();
        appendToList(items);
    }

    /** Whether the row at position is an item that takes a click (category rows are not). */
    public boolean isDisplayable(int position) {
        return true;
    }

    public void removeItem(int position) {
        // Out-of-range positions are ignored.
        if (position >= 0 && position < list.size()) {
            list.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clearList() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, int position, List<Object> payloads) {
        // The position is read at click time, not captured at bind, so a row that has moved since
        // binding reports its current position.
        holder.itemView.setOnClickListener(v -> {
            // NO_POSITION means the holder was removed, or the data changed with no layout since.
            if (onItemClickListener != null && holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION
                    && isDisplayable(holder.getBindingAdapterPosition())) {
                onItemClickListener.itemClick(holder.getBindingAdapterPosition(), v);
            }
        });
        super.onBindViewHolder(holder, position, payloads);
    }
}
