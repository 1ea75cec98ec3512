/*
 * Groups one page of a live room into two lists of the same entry type: the regular entries and
 * the pinned ones. Either list is null until set, so callers check before iterating.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 直播间的一页：帖子或留言（新的在前），和置顶的帖子
 */
public class LiveContentEntity implements Serializable {

    private List<LiveMetaDataEntity> data;
    private List<LiveMetaDataEntity> staticed;

    public List<LiveMetaDataEntity> getData() {
        return data;
    }

    public void setData(List<LiveMetaDataEntity> data) {
        this.data = data;
    }

    public List<LiveMetaDataEntity> getStaticed() {
        return staticed;
    }

    public void setStaticed(List<LiveMetaDataEntity> staticed) {
        this.staticed = staticed;
    }
}
