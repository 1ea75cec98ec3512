/*
 * Plain serializable holder for one article's id, title, thumbnail, publish text and read flag,
 * filled through setters and read back through getters with no checks or conversion.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;

/**
 * 公号的一篇文章：已读时 isReaded 为 1
 */
public class PlatformItem implements Serializable {

    private String contentId;
    private String title;
    private String thumb;
    private String published;
    /**
     * Defaults to 0 until set; it is an int, not a boolean, so callers compare it against a
     * number.
     */
    private int isReaded;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public int getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(int isReaded) {
        this.isReaded = isReaded;
    }
}
