/*
 * Serializable page of comments with the comment list, a nextpage flag and a total count.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一页评论（我的评论）
 */
public class CommentRespEntity implements Serializable {

    /**
     * Declared as ArrayList rather than List, so the setter needs an ArrayList; null until set.
     */
    private ArrayList<CommentEntity> lists;
    private boolean nextpage;
    private int total;

    public ArrayList<CommentEntity> getLists() {
        return lists;
    }

    public void setLists(ArrayList<CommentEntity> lists) {
        this.lists = lists;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
