/*
 * Adds nothing to AudioNewsAdapter; the constructor passes context, data, list id and ListView
 * straight through, so rows get the same audio tagging.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.widget.ListView;

import com.drabetro.cloud.entities.NewItem;

import java.util.List;

/**
 * 卡片式模板音频频道的新闻列表：同 AudioNewsAdapter
 */
public class AudioCardNewsAdapter extends AudioNewsAdapter {

    public AudioCardNewsAdapter(Context context, List<NewItem> data, int listId, ListView listView) {
        super(context, data, listId, listView);
    }
}
