/*
 * Serializable holder for one page of BrokeItem entries and a nextpage flag, with plain getters
 * and setters and no logic of its own.
 */
package com.drabetro.cloud.broken.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 一页爆料
 */
public class BrokeListEntity implements Serializable {

    private List<BrokeItem> list;
    private boolean nextpage;

    public List<BrokeItem> getList() {
        return list;
    }

    public void setList(List<BrokeItem> list) {
        this.list = list;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
