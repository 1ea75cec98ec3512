/*
 * Holds live chat messages in display order and renders each one as a nickname plus text. Batches
 * of newer messages go through appendData and batches of older ones through prependData. Each
 * batch is inserted as a block, in its given order, into one in-memory list that getView reads by
 * position.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabetro.cloud.entities.LiveMetaDataEntity;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播互动区的留言：早的在上，新的在下
 */
public class LiveChatAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Index 0 is the oldest message shown.
     */
    private final List<LiveMetaDataEntity> messages = new ArrayList<>();

    public LiveChatAdapter(Context context, int liveId) {
        this.context = context;
    }

    /** 更新的留言接在下面 */
    public void appendData(List<LiveMetaDataEntity> items) {
        messages.addAll(items);
        notifyDataSetChanged();
    }

    /** 更早的留言加在上面 */
    public void prependData(List<LiveMetaDataEntity> items) {
        // Inserting at 0 keeps the batch's own order: prepending [m1, m2] to [m3] gives [m1, m2,
        // m3], so the batch must already be oldest first.
        messages.addAll(0, items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public LiveMetaDataEntity getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id comes from the message, not its position, so it stays with a message after a
        // prepend shifts positions.
        return messages.get(position).getId(false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.live_chat_item, parent, false);
        LiveMetaDataEntity message = messages.get(position);
        ((TextView) view.findViewById(R.id.live_chat_nickname)).setText(message.getNickname());
        ((TextView) view.findViewById(R.id.live_chat_text)).setText(message.getText());
        return view;
    }
}
