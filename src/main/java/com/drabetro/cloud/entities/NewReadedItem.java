/*
 * A row for the table named by TABLE_NAME, pairing a content id with an int read flag. Only
 * contentid has a getter.
 */
package com.drabetro.cloud.entities;

/**
 * 已读标记：读过的新闻（contentid），列表里把它的标题显示为已读
 */
public class NewReadedItem {

    public static final String TABLE_NAME = "readed_items";

    private String contentid;
    private int isReaded;

    /**
     * Leaves contentid null and isReaded 0.
     */
    public NewReadedItem() {
    }

    public NewReadedItem(String contentid, int isReaded) {
        this.contentid = contentid;
        this.isReaded = isReaded;
    }

    public String getContentid() {
        return contentid;
    }
}
