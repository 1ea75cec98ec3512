/*
 * Lists newspaper articles in a RecyclerView and marks each one read or unread from a list of read
 * content ids that the caller supplies for one menu. Tapping an article adds its id to that list,
 * saves a copy for menuId through ReadRecordHelper, redraws the row and opens the detail screen.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.helper.ReadRecordHelper;
import com.drabetro.cloud.views.NewsItemView;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 读报的列表：点开详情并记下读过的 id，读过的显示为灰色
 */
public class ReadmeListAdapter extends RefreshListenerHost<NewItem> {

    private final String pageSource;
    /**
     * Shared with the caller after setReadIdList, so ids added in open also appear in the caller's
     * list.
     */
    private List<String> readIds = new ArrayList<>();
    private int menuId;

    public ReadmeListAdapter(Context context, String pageSource) {
        super(context);
        this.pageSource = pageSource;
    }

    /** 读过的 id（频道 menuId 的） */
    public void setReadIdList(List<String> readIds, int menuId) {
        this.readIds = readIds;
        this.menuId = menuId;
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewWithHeaderFooter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.news_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        NewItem item = getItem(position);
        // The read flag is recomputed from readIds on every bind, so a row redrawn by
        // notifyItemChanged picks up its new state.
        item.setIsReaded(ReadRecordHelper.isRead(item.getContentid(), readIds) ? 1 : 0);
        ((NewsItemView) holder.itemView).bind(item);
        // Reads the holder's position at tap time rather than the bound position, which may be
        // stale after the list changes.
        holder.itemView.setOnClickListener(v -> open(holder.getBindingAdapterPosition()));
    }

    private void open(int position) {
        NewItem item = getItem(position);
        // An id already in the list is neither added nor saved again, so this path adds no
        // duplicates.
        if (!readIds.contains(item.getContentid())) {
            readIds.add(item.getContentid());
            ReadRecordHelper.saveReadIds(context, new ArrayList<>(readIds), menuId);
            notifyItemChanged(position);
        }
        item.setPageSource(pageSource);
        // Passes the tapped position together with the full list rather than the single item.
        ActivityUtils.startNewsDetailActivity(context, position, getList());
    }
}
