/*
 * Serializable section holding three lists (service items, news items and platform entries); which
 * ones are filled is up to the sender, so any may be null.
 */
package com.drabetro.cloud.entities;

import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 个性化频道的一个版块：服务（service）、新闻（lists）或公号（ctmedia）
 */
public class IndividuationListEntity implements Serializable {

    /**
     * Each list is null until its setter runs; check before iterating.
     */
    private List<IndividuationService> service;
    private List<NewItem> lists;
    private List<PlatformDetailEntity> ctmedia;

    public List<IndividuationService> getService() {
        return service;
    }

    public void setService(List<IndividuationService> service) {
        this.service = service;
    }

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }

    public List<PlatformDetailEntity> getCtmedia() {
        return ctmedia;
    }

    public void setCtmedia(List<PlatformDetailEntity> ctmedia) {
        this.ctmedia = ctmedia;
    }
}
