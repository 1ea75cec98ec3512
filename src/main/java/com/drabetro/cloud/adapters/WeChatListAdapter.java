/*
 * Adds nothing to WeiboListAdapter: it shows the same post rows (name, title and time) from the
 * list it is given.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;

import com.drabetro.cloud.entities.RalroFenEntity;

import java.util.List;

/**
 * 微信文章列表
 */
public class WeChatListAdapter extends WeiboListAdapter {

    public WeChatListAdapter(Context context, List<RalroFenEntity.Post> posts) {
        super(context, posts);
    }
}
