/*
 * Comment subclass that adds a public news field and a setter writing the inherited create_time
 * directly.
 */
package com.drabetro.cloud.entities;

import com.sohu.cyan.android.sdk.entity.Comment;

/**
 * 评论：畅言的评论加上所评的新闻
 */
public class CommentEntity extends Comment {

    /** 所评的新闻（我的评论里显示其标题） */
    public NewItem comment_content_info;

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
