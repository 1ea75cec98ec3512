/*
 * Serves one news list to either a ListView or a RecyclerViewWithHeaderFooter, chosen by the
 * constructor. Rows are bound through NewsItemView in both getView and onBindViewHolder. Each
 * appendToList call refreshes the service header from the first item of the new batch. It also
 * attaches that header to whichever list was given, once per adapter. Exactly one of listView and
 * recyclerView is non-null, and showServices relies on that.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cmstopcloud.librarys.views.refresh.ListRefreshListenerHost;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.PersonalNewItem;
import com.drabetro.cloud.views.NewsItemView;
import com.drabetro.cloud.views.PersonalServiceView;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人频道的新闻，列表头是频道的服务（PersonalServiceView，按条目带着的服务显示，放在已有的列表头之后）。
 * 同一个适配器用于 ListView（PersonalNewsFragment）和 RecyclerView（PersonalFragment2）
 */
public class PersonalNewsAdapter extends ListRefreshListenerHost<PersonalNewItem> {

    private final PersonalServiceView serviceView;
    private final ListView listView;
    private final RecyclerViewWithHeaderFooter recyclerView;
    /**
     * Guards against adding the same header view twice; it is set before the add.
     */
    private boolean serviceViewAdded;

    public PersonalNewsAdapter(Context context, ListView listView, int listId, PersonalServiceView.OnServiceClickListener listener) {
        super(context);
        this.serviceView = new PersonalServiceView(context, listener);
        this.listView = listView;
        // In ListView mode the RecyclerView stays null; showServices checks listView first to pick
        // the target.
        this.recyclerView = null;
    }

    public PersonalNewsAdapter(Context context, RecyclerViewWithHeaderFooter recyclerView, PersonalServiceView.OnServiceClickListener listener) {
        super(context);
        this.serviceView = new PersonalServiceView(context, listener);
        this.listView = null;
        this.recyclerView = recyclerView;
    }

    @Override
    public void appendToList(List<PersonalNewItem> items) {
        if (items != null && !items.isEmpty()) {
            // Only the batch's first item is read for services. An empty or null batch leaves the
            // header untouched and is still handed to the superclass.
            showServices(items.get(0));
        }
        super.appendToList(items);
    }

    private void showServices(PersonalNewItem item) {
        // Data is set for every non-empty batch, so a later page's first item replaces the
        // services shown.
        serviceView.setData(item.getService());
        if (!serviceViewAdded) {
            serviceViewAdded = true;
            if (listView != null) {
                listView.addHeaderView(serviceView);
            } else {
                recyclerView.addHeaderView(serviceView);
            }
        }
    }

    public List<NewItem> getNewItems() {
        // Copies the inherited list into a new list, so callers can change it without affecting
        // the adapter. The PersonalNewItem entries are returned as NewItem.
        return new ArrayList<>(list);
    }

    private View createView(ViewGroup parent) {
        // Both list modes inflate the same layout, whose root is cast to NewsItemView when
        // binding.
        return LayoutInflater.from(context).inflate(R.layout.news_list_item, parent, false);
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewWithHeaderFooter.ViewHolder(createView(parent));
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        ((NewsItemView) holder.itemView).bind(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : createView(parent);
        ((NewsItemView) view).bind(getItem(position));
        return view;
    }
}
