/*
 * Lets PersonalNewsAdapter build each row, then applies AudioNewsAdapter.bindAudioTag with that
 * row's item, so audio items in the personal channel carry the same tag as the news lists.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.drabetro.cloud.views.PersonalServiceView;

/**
 * 卡片式模板的个人频道：PersonalNewsAdapter 的行，音频条目（appid 5）带音频标签
 */
public class AudioPersonalNewsAdapter extends PersonalNewsAdapter {

    public AudioPersonalNewsAdapter(Context context, ListView listView, int listId, PersonalServiceView.OnServiceClickListener listener) {
        super(context, listView, listId, listener);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        AudioNewsAdapter.bindAudioTag(row, getItem(position));
        return row;
    }
}
