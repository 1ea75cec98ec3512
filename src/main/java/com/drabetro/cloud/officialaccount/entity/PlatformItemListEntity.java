/*
 * Serializable page of articles that pairs the list of items with a flag for whether another page
 * follows.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一页公号文章
 */
public class PlatformItemListEntity implements Serializable {

    private List<PlatformItem> data;
    /**
     * Defaults to false until set; the list is null until set.
     */
    private boolean nextpage;

    public List<PlatformItem> getData() {
        return data;
    }

    public void setData(List<PlatformItem> data) {
        this.data = data;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
