/*
 * A vertical RecyclerView that shows added header views above the data items. setAdapter puts a
 * private header adapter before the caller's adapter in a ConcatAdapter, so header rows come first
 * while the data adapter keeps its own positions from 0. The data adapter is also kept to answer
 * whether there are data rows, and a linear layout manager is set at construction.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加头部视图的 RecyclerView（纵向列表）：头部在数据项之前，数据项的位置不算头部。
 */
public class RecyclerViewWithHeaderFooter extends RecyclerView {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The same instance goes into every ConcatAdapter built in setAdapter, so headers added before
     * or after setAdapter both show.
     */
    private final HeaderAdapter headers = new HeaderAdapter();
    private Adapter<?> dataAdapter;

    public RecyclerViewWithHeaderFooter(Context context) {
        this(context, null);
    }

    public RecyclerViewWithHeaderFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void addHeaderView(View view) {
        headers.views.add(view);
        // Notifies one row inserted at the end of the header block; an attached ConcatAdapter
        // passes this on to the list.
        headers.notifyItemInserted(headers.views.size() - 1);
    }

    public int getHeaderViewCount() {
        return headers.views.size();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        dataAdapter = adapter;
        // Null clears everything, headers included; otherwise, with 2 headers, data item 0 becomes
        // list row 2.
        super.setAdapter(adapter == null ? null : new ConcatAdapter(headers, adapter));
    }

    boolean hasDataItems() {
        return dataAdapter != null && dataAdapter.getItemCount() > 0;
    }

    private static class HeaderAdapter extends Adapter<ViewHolder> {
        final List<View> views = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            // Each header gets its own view type equal to its index, so onCreateViewHolder can
            // pick the matching view, and no two header positions share a holder.
            return position;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = views.get(viewType);
            // Full width and wrapped height are forced whatever layout params the view had before.
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return views.size();
        }
    }
}
