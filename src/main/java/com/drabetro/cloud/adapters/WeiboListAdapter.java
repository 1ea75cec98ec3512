/*
 * Feeds a list view with posts, one ralrofen_item row per post showing its name, title and time.
 * The adapter keeps the caller's list rather than a copy. clear, setList and appendList therefore
 * change that list directly and then call notifyDataSetChanged so the view redraws.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabetro.cloud.entities.RalroFenEntity;
import com.wondertek.cj_yun.R;

import java.util.List;

/**
 * 微博列表：账号名、标题、时间
 */
public class WeiboListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must be a mutable list, since clear and addAll are called on it.
     */
    private final List<RalroFenEntity.Post> posts;

    public WeiboListAdapter(Context context, List<RalroFenEntity.Post> posts) {
        this.context = context;
        this.posts = posts;
    }

    public void clear() {
        posts.clear();
        notifyDataSetChanged();
    }

    /**
     * Also replaces the context used to inflate rows. Clearing first and then appending sends a
     * single notifyDataSetChanged, the one in appendList.
     */
    public void setList(Context context, List<RalroFenEntity.Post> list) {
        this.context = context;
        posts.clear();
        appendList(list);
    }

    public void appendList(List<RalroFenEntity.Post> list) {
        posts.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return posts.size();
    }

    @Override
    public RalroFenEntity.Post getItem(int position) {
        return posts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only its three texts are overwritten. A new row
        // is inflated with parent for its layout params but is not attached to it.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.ralrofen_item, parent, false);
        RalroFenEntity.Post post = posts.get(position);
        ((TextView) view.findViewById(R.id.ralrofen_item_name)).setText(post.getName());
        ((TextView) view.findViewById(R.id.ralrofen_item_title)).setText(post.getTitle());
        ((TextView) view.findViewById(R.id.ralrofen_item_time)).setText(post.getTime());
        return view;
    }
}
