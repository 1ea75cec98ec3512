package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 已读标记：读过的新闻（contentid），列表里把它的标题显示为已读
 */
public class NewReadedItem implements Serializable {

    public static final String TABLE_NAME = "readed_items";

    private String contentid;
    private int isReaded;

    public NewReadedItem() {
    }

    public NewReadedItem(String contentid, int isReaded) {
        this.contentid = contentid;
        this.isReaded = isReaded;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public int getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(int isReaded) {
        this.isReaded = isReaded;
    }
}
