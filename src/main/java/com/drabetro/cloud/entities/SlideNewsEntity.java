/*
 * Holds the slide news items together with a qtime and a total count.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 滚动图新闻
 */
public class SlideNewsEntity implements Serializable {

    private List<NewItem> lists;
    /**
     * A long whose unit is not defined here.
     */
    private long qtime;
    /**
     * total is kept apart from lists.size(), so it can count more items than lists holds.
     */
    private int total;

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }

    public long getQtime() {
        return qtime;
    }

    public void setQtime(long qtime) {
        this.qtime = qtime;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
