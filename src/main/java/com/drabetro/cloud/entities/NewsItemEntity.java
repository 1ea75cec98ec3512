/*
 * Holds one page of news items with a flag for more pages, a total count and a position into the
 * list.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 一页新闻条目（nextpage：还有下一页）；打开详情时带着整列和当前位置
 */
public class NewsItemEntity implements Serializable {

    private List<NewItem> lists;
    private boolean nextpage;
    /**
     * Index into lists of the current item; nothing here checks it against the list's size, so
     * readers must bound it themselves.
     */
    private int position;
    /**
     * A separate count that is not derived from lists, so it can differ from lists.size().
     */
    private int total;

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
