/*
 * Passes its context, data and ListView to LocalNewsAdapter with a fixed list id of 0, and
 * overrides nothing.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.widget.ListView;

import com.drabetro.cloud.entities.NewItem;

import java.util.List;

/**
 * 卡片模板（模板 4）的新闻列表
 */
public class TemplateNewsAdapter extends LocalNewsAdapter {

    public TemplateNewsAdapter(Context context, List<NewItem> data, ListView listView) {
        super(context, data, 0, listView);
    }
}
