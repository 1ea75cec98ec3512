/*
 * Serializable page of questions that also carries the account they belong to and whether more
 * pages follow.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一页政务号问答，和问答所属的政务号（account）
 */
public class POADataEntity implements Serializable {

    private List<POAItemEntity> data;
    /**
     * Carried once per page rather than once per question; null when not set.
     */
    private POADetailEntity account;
    /**
     * Defaults to false until set.
     */
    private boolean nextpage;

    public List<POAItemEntity> getData() {
        return data;
    }

    public void setData(List<POAItemEntity> data) {
        this.data = data;
    }

    public POADetailEntity getAccount() {
        return account;
    }

    public void setAccount(POADetailEntity account) {
        this.account = account;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
