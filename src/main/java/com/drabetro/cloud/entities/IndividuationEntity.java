/*
 * Serializable channel data made of one slide entity and a list of IndividuationListEntity
 * sections; both are null until set.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 个性化频道：滚动图和各个版块（存在本地）
 */
public class IndividuationEntity implements Serializable {

    private SlideNewsEntity slide;
    private List<IndividuationListEntity> lists;

    public SlideNewsEntity getSlide() {
        return slide;
    }

    public void setSlide(SlideNewsEntity slide) {
        this.slide = slide;
    }

    public List<IndividuationListEntity> getLists() {
        return lists;
    }

    public void setLists(List<IndividuationListEntity> lists) {
        this.lists = lists;
    }
}
