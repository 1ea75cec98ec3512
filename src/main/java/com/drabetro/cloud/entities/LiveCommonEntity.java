/*
 * Holds one related item of a live room, where type decides which of id, list or url is meant to
 * be read. The class does not enforce this, so readers must branch on type and expect the unused
 * fields at their defaults, 0 or null.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 直播间的相关内容：type "1" 专题（id），"2" 新闻列表（list），"3" 网页（url）
 */
public class LiveCommonEntity implements Serializable {

    private String type;
    /**
     * An int, 0 when unset, so a real id of 0 would read the same as none.
     */
    private int id;
    private String url;
    private NewsItemEntity list;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public NewsItemEntity getList() {
        return list;
    }

    public void setList(NewsItemEntity list) {
        this.list = list;
    }
}
