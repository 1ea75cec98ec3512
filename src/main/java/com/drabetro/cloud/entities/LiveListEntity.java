package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

public class LiveListEntity implements Serializable {

    private List<NewItem> lists;
    private boolean nextpage;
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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
