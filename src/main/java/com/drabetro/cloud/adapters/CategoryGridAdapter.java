/*
 * Shows a list of tag strings as centred text cells and reports the index of a tapped cell to an
 * optional OnItemClickListener.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题的标签栏：点一个标签跳到它那一组
 */
public class CategoryGridAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    private final Context context;
    private final List<String> tags = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public CategoryGridAdapter(Context context) {
        this.context = context;
    }

    public void setTags(List<String> tags) {
        // Copies first, so passing this adapter's own list, or a list the caller changes later,
        // cannot disturb the stored tags. A null argument throws here before anything is cleared.
        List<String> copy = new ArrayList<>(tags);
        this.tags.clear();
        this.tags.addAll(copy);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public String getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused only when it is a TextView. Gravity, padding and text are
        // reset each time, so nothing carries over from another position.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 12, 0, 12);
        view.setText(tags.get(position));
        // Each bind creates a new listener that captures this position. The listener field is read
        // at click time, so a listener set later still takes effect, and a null one ignores the
        // click.
        view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
        return view;
    }
}
