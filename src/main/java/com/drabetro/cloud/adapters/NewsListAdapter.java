/*
 * Passes every constructor argument unchanged to LocalNewsAdapter and overrides nothing.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.widget.ListView;

import com.drabetro.cloud.entities.NewItem;

import java.util.List;

/**
 * 政务频道的新闻列表
 */
public class NewsListAdapter extends LocalNewsAdapter {

    public NewsListAdapter(Context context, List<NewItem> data, int listId, ListView listView) {
        super(context, data, listId, listView);
    }
}
