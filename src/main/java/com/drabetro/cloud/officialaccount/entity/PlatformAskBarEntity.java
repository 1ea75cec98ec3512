/*
 * Holds one page of official-account Q&A items, the account they belong to, and a nextpage flag
 * that tells callers whether another page exists.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一页公号问答，和问答所属的公号（account）
 */
public class PlatformAskBarEntity implements Serializable {

    private ArrayList<PlatformQAEntity> data;
    private PlatformDetailEntity account;
    /**
     * Defaults to false when never set, so a missing value reads as the last page.
     */
    private boolean nextpage;

    public ArrayList<PlatformQAEntity> getData() {
        return data;
    }

    public void setData(ArrayList<PlatformQAEntity> data) {
        this.data = data;
    }

    public PlatformDetailEntity getAccount() {
        return account;
    }

    public void setAccount(PlatformDetailEntity account) {
        this.account = account;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
