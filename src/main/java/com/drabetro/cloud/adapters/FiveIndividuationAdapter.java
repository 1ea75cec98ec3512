/*
 * Feeds the personalised-channel blocks into a RecyclerView through RefreshListenerHost. Each row
 * uses an empty FrameLayout holder. On bind, the holder is cleared and filled with the view that
 * IndividuationAdapter.blockView builds for that block, and clicks inside it go to the
 * OnItemActionListener.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;
import com.drabetro.cloud.entities.IndividuationListEntity;

import java.util.List;

/**
 * 个性化频道（第五套模板，RecyclerView）的版块，每个版块同 IndividuationAdapter 的一行
 */
public class FiveIndividuationAdapter extends RefreshListenerHost<IndividuationListEntity> {

    /** type：1 服务、2 新闻、3 公号；listsPosition：版块的位置；position：版块里的位置；isSubscribe：点的是公号的关注 */
    public interface OnItemActionListener {
        void onItemAction2(int type, View view, int listsPosition, int position, boolean isSubscribe);
    }

    /**
     * Must be set before rows are bound, because the method reference in onBindViewHolder throws
     * when the listener is null.
     */
    private OnItemActionListener listener;

    public FiveIndividuationAdapter(Context context) {
        super(context);
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /** 换成新的版块 */
    public void setList(List<IndividuationListEntity> lists) {
        // Clearing first makes this a replacement rather than an append.
        list.clear();
        appendToList(lists);
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One generic holder type serves all blocks, and the content is built at bind time, so
        // viewType is not used.
        FrameLayout view = new FrameLayout(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerViewWithHeaderFooter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        FrameLayout view = (FrameLayout) holder.itemView;
        // Removing the old block view first stops a recycled holder from stacking views from
        // earlier positions.
        view.removeAllViews();
        // A new block view is built on every bind, and the adapter position is passed as the
        // block's position.
        view.addView(IndividuationAdapter.blockView(context, getItem(position), position, listener::onItemAction2));
    }
}
