/*
 * Serializable bean for one saved item with ids, an app id, title, thumbnail and url, plus a
 * table-name constant.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 本地收藏的一条内容（ORM 表 collects，键为 contentid）
 */
public class CollectData implements Serializable {

    /**
     * Shared constant so the table name is not repeated as a literal; changing it points all code
     * using it at a different table.
     */
    public static final String TABLE_NAME = "collects";

    private String contentid;
    private String siteid;
    private String sharesiteid;
    private int appid;
    private String title;
    private String thumb;
    private String url;

    /**
     * With no other constructor this matches the default one; keeping it explicit preserves the
     * no-argument form if another constructor is added.
     */
    public CollectData() {
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public String getSharesiteid() {
        return sharesiteid;
    }

    public void setSharesiteid(String sharesiteid) {
        this.sharesiteid = sharesiteid;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
