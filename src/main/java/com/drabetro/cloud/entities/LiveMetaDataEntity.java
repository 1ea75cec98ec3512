/*
 * Holds one live-room entry: id, text, publish time, author, nickname, like count and like state,
 * all through accessors except date, which is a public field set from outside.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 直播间的一条：图文直播的帖子或互动区的留言；date 为显示的日期标签（同一天相邻的只留一个）
 */
public class LiveMetaDataEntity implements Serializable {

    private int id;
    private String text;
    /**
     * Kept as a string in whatever form it arrives; nothing in this class parses it.
     */
    private String published_ts;
    private String author;
    private String nickname;
    /**
     * The like count and the liked flag are set independently, so nothing here keeps them in step.
     */
    private int likes;
    private boolean liked;
    /**
     * transient, so Java serialization skips it; a deserialized copy has date null and the label
     * must be worked out again.
     */
    public transient String date;

    /** 帖子（content 为真）或留言的 id：两者各自编号，翻页的界线 */
    public int getId(boolean content) {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPublished_ts() {
        return published_ts;
    }

    public void setPublished_ts(String published_ts) {
        this.published_ts = published_ts;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
