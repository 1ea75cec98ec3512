/*
 * Renders a personalised channel as a ListView with one row per block, each built in code from the
 * block's services, news and public accounts. Every tappable view reports through
 * OnItemViewClickListener with a type code, the block's index and the index inside that group, so
 * the host looks the tapped entry up in getList.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.entities.IndividuationListEntity;
import com.drabetro.cloud.entities.IndividuationService;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.views.NewsItemView;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 个性化频道（ListView）的版块：一行一个版块，其中的服务、新闻或公号
 */
public class IndividuationAdapter extends BaseAdapter {

    /** type：1 服务、2 新闻、3 公号；listsPosition：版块的位置；position：版块里的位置；isSubscribe：点的是公号的关注 */
    public interface OnItemViewClickListener {
        void onItemViewClick(int type, View view, int listsPosition, int position, boolean isSubscribe);
    }

    private Context context;
    private final List<IndividuationListEntity> list = new ArrayList<>();
    /**
     * Read when a block is built, so it must be set before the list renders; a later change
     * reaches only blocks built afterwards.
     */
    private OnItemViewClickListener listener;

    public IndividuationAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemViewClickListener(OnItemViewClickListener listener) {
        this.listener = listener;
    }

    public void setData(Context context, List<IndividuationListEntity> lists) {
        this.context = context;
        list.clear();
        // A null lists simply empties the adapter.
        if (lists != null) {
            list.addAll(lists);
        }
        notifyDataSetChanged();
    }

    public List<IndividuationListEntity> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public IndividuationListEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds a new block on every call; convertView is never reused.
        return blockView(context, getItem(position), position, listener);
    }

    /** 一个版块：服务一行、新闻和公号各一行一项；点击回调 listener，已关注的公号不显示关注 */
    static View blockView(Context context, IndividuationListEntity block, int listsPosition, OnItemViewClickListener listener) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<IndividuationService> services = block.getService();
        if (services != null && !services.isEmpty()) {
            LinearLayout row = new LinearLayout(context);
            // Each service gets width 0 and weight 1, so n services split the row evenly; with
            // four, each takes a quarter. The padding values are raw pixels.
            for (int i = 0; i < services.size(); i++) {
                TextView service = new TextView(context);
                service.setPadding(8, 16, 8, 16);
                service.setText(services.get(i).getName());
                bindClick(service, listener, 1, listsPosition, i, false);
                row.addView(service, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            view.addView(row);
        }
        List<NewItem> news = block.getLists();
        // The null check in the loop condition makes a missing news list add no rows.
        for (int i = 0; news != null && i < news.size(); i++) {
            NewsItemView item = (NewsItemView) inflater.inflate(R.layout.news_list_item, view, false);
            item.bind(news.get(i));
            bindClick(item, listener, 2, listsPosition, i, false);
            view.addView(item);
        }
        List<PlatformDetailEntity> accounts = block.getCtmedia();
        for (int i = 0; accounts != null && i < accounts.size(); i++) {
            View row = inflater.inflate(R.layout.individuation_account_item, view, false);
            ((TextView) row.findViewById(R.id.individuation_account_name)).setText(accounts.get(i).getName());
            View subscribe = row.findViewById(R.id.individuation_account_subscribe);
            // Only issubscribed == 1 hides the button; any other value shows it.
            subscribe.setVisibility(accounts.get(i).getIssubscribed() == 1 ? View.GONE : View.VISIBLE);
            // Row and subscribe button both report type 3 with the same indices; isSubscribe tells
            // them apart, and a tap on the clickable button runs only the button's handler.
            bindClick(subscribe, listener, 3, listsPosition, i, true);
            bindClick(row, listener, 3, listsPosition, i, false);
            view.addView(row);
        }
        return view;
    }

    private static void bindClick(View view, OnItemViewClickListener listener, int type, int listsPosition, int position, boolean isSubscribe) {
        // The indices are captured in the lambda when the block is built; notifyDataSetChanged
        // leads to getView rebuilding the blocks, so they match the current list.
        view.setOnClickListener(v -> listener.onItemViewClick(type, v, listsPosition, position, isSubscribe));
    }
}
