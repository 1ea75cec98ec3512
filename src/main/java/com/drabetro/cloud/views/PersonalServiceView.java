/*
 * Grid of service cells built by setData: rows of four equal-width cells hold the service names,
 * followed by one last cell that opens the more screen. The view hides itself when there are no
 * services to show.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.entities.PersonalEntity;
import com.drabetro.cloud.entities.PersonalServiceItemEntity;
import com.wondertek.cj_yun.R;

import java.util.List;

/**
 * 个人频道的服务：每行 4 格，显示的服务至多 number×8−1 项，最后一格是"更多"
 */
public class PersonalServiceView extends LinearLayout {

    public interface OnServiceClickListener {
        void onServiceItemClick(View view, int position, PersonalServiceItemEntity item);

        void openMoreScreen();
    }

    private static final int COLUMNS = 4;

    private final OnServiceClickListener listener;

    public PersonalServiceView(Context context, OnServiceClickListener listener) {
        super(context);
        this.listener = listener;
        setOrientation(VERTICAL);
    }

    public void setData(PersonalEntity.Service service) {
        removeAllViews();
        List<PersonalServiceItemEntity> items = service == null || service.getServices() == null ? null
                : service.getServices().getShowServices();
        if (items == null || items.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Caps the named cells at number×8−1, so with the extra cell the grid holds at most
        // number×8: number 1 with 10 services gives 7 services plus the more cell, filling two
        // rows.
        int count = Math.min(items.size(), service.getNumber() * 8 - 1);
        LinearLayout row = null;
        // The loop runs count+1 times; the last pass, where i equals count, builds the more cell,
        // and a new row starts whenever i is a multiple of four.
        for (int i = 0; i <= count; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(COLUMNS);
                addView(row);
            }
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 16, 0, 16);
            if (i < count) {
                PersonalServiceItemEntity item = items.get(i);
                int position = i;
                cell.setText(item.getName());
                cell.setOnClickListener(v -> listener.onServiceItemClick(v, position, item));
            } else {
                cell.setText(R.string.more);
                cell.setOnClickListener(v -> listener.openMoreScreen());
            }
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
