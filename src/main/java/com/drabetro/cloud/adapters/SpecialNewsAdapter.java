/*
 * Serves a topic's items to either a ListView or a RecyclerViewWithHeaderFooter from one list:
 * items without a contentid become tag rows showing the title, the rest news rows through
 * NewsItemView. createView and bind serve both paths, keyed on view type for creation and on the
 * view's class for binding.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.ListRefreshListenerHost;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.NewsItemView;
import com.wondertek.cj_yun.R;

import java.util.List;

/**
 * 专题的条目：标签行（只有标题的条目）和新闻行。同一个适配器用于 ListView（SpecialFragment）和
 * RecyclerView（FiveSpecialFragment）
 */
public class SpecialNewsAdapter extends ListRefreshListenerHost<NewItem> {

    /** 条目换了之后，让宿主重新记下各标签行的位置 */
    public interface OnHighlightChangeListener {
        void updateHighlightPositions();
    }

    /**
     * These values must stay 0 and 1, since ListView requires view types below getViewTypeCount.
     */
    private static final int TYPE_TAG = 0;
    private static final int TYPE_NEWS = 1;

    /**
     * Null in ListView mode, which makes getHeaderViewCount return 0.
     */
    private final RecyclerViewWithHeaderFooter recyclerView;
    private OnHighlightChangeListener onHighlightChangeListener;

    public SpecialNewsAdapter(Context context, ListView listView) {
        super(context);
        this.recyclerView = null;
    }

    public SpecialNewsAdapter(Context context, RecyclerViewWithHeaderFooter recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }

    /** 所在列表的 id */
    public void setListId(int listId) {
    }

    public void setOnHighlightChangeListener(OnHighlightChangeListener listener) {
        onHighlightChangeListener = listener;
    }

    /** 换成专题的条目；tags 和 listType 为专题的标签和类型（1 有标签行） */
    public void setList(List<NewItem> items, List<String> tags, int listType) {
        list.clear();
        if (items != null) {
            list.addAll(items);
        }
        // The host recomputes tag positions only after the list is replaced and notified, so it
        // sees the new items.
        notifyListChanged();
        if (onHighlightChangeListener != null) {
            onHighlightChangeListener.updateHighlightPositions();
        }
    }

    /** 标签行：没有 contentid 的条目 */
    public boolean isCategoryItem(NewItem item) {
        // TextUtils.isEmpty treats both null and "" as empty.
        return TextUtils.isEmpty(item.getContentid());
    }

    public int getHeaderViewCount() {
        return recyclerView == null ? 0 : recyclerView.getHeaderViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        return isCategoryItem(getItem(position)) ? TYPE_TAG : TYPE_NEWS;
    }

    private View createView(ViewGroup parent, int viewType) {
        return viewType == TYPE_TAG ? LayoutInflater.from(context).inflate(R.layout.special_tag_item, parent, false)
                : LayoutInflater.from(context).inflate(R.layout.news_list_item, parent, false);
    }

    /**
     * Branches on the view's class, not the view type; anything that is not a NewsItemView is
     * taken as the TextView root of special_tag_item.
     */
    private void bind(View view, int position) {
        if (view instanceof NewsItemView) {
            ((NewsItemView) view).bind(getItem(position));
        } else {
            ((TextView) view).setText(getItem(position).getTitle());
        }
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewWithHeaderFooter.ViewHolder(createView(parent, viewType));
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        bind(holder.itemView, position);
    }

    // ListAdapter

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView passes only a convertView made for the same view type, so a recycled tag row
        // never receives a news item.
        View view = convertView != null ? convertView : createView(parent, getItemViewType(position));
        bind(view, position);
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
