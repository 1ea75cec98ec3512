/*
 * Serializable page of consult items: the items themselves, an optional flash list and a nextpage
 * flag.
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一页咨询（data），第一页带快讯（flash）
 */
public class ConsultListDataEntity implements Serializable {

    /**
     * Null until set; check before use.
     */
    private List<ConsultNewsItem> flash;
    private List<ConsultNewsItem> data;
    /**
     * Reads false when unset.
     */
    private boolean nextpage;

    public List<ConsultNewsItem> getFlash() {
        return flash;
    }

    public void setFlash(List<ConsultNewsItem> flash) {
        this.flash = flash;
    }

    public List<ConsultNewsItem> getData() {
        return data;
    }

    public void setData(List<ConsultNewsItem> data) {
        this.data = data;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
