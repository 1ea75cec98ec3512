/*
 * Vertical list with one row per menu across all groups, in order. setData rebuilds the rows, and
 * each click reports this view with the group and child indices to the listener.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.entities.MenuEntity;

import java.util.List;

/**
 * 发现页的菜单选项（菜单少时用）：一组一段，每个菜单一行，点击报给 OnOptionClickListener
 */
public class OptionView extends LinearLayout {

    public interface OnOptionClickListener {
        void onOptionSelected(OptionView optionView, int groupPosition, int childPosition);
    }

    private OnOptionClickListener listener;

    public OptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(List<? extends List<MenuEntity>> groups) {
        removeAllViews();
        for (int g = 0; g < groups.size(); g++) {
            for (int c = 0; c < groups.get(g).size(); c++) {
                // Final copies of the loop indices let each row report its own pair: the second
                // menu of the first group reports (0, 1).
                final int group = g, child = c;
                TextView option = new TextView(getContext());
                option.setText(groups.get(g).get(c).getName());
                option.setGravity(Gravity.CENTER_VERTICAL);
                // Converts 48 dp to pixels with the screen density, e.g. 144 px at density 3.
                option.setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
                option.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onOptionSelected(this, group, child);
                    }
                });
                addView(option);
            }
        }
    }

    public void setOnItemClickListener(OnOptionClickListener listener) {
        this.listener = listener;
    }
}
