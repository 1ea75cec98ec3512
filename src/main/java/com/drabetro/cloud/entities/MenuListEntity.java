/*
 * Groups one page of a channel list: the slide news, a list of services, the top and kuaixun
 * rolls, the news entries and the local area. Each section is a separate field that stays null
 * when not set.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 频道列表一页：滚动图、服务、精彩推荐、快讯和新闻条目
 */
public class MenuListEntity implements Serializable {

    private SlideNewsEntity slide;
    private List<ServiceListEntity> service_list;
    /**
     * top_list and kuaixun_list share the RollEntityItem type, so the two rolls have the same
     * shape.
     */
    private RollEntityItem top_list;
    private RollEntityItem kuaixun_list;
    /**
     * list is a NewsItemEntity, not a java.util.List; the entries and the paging data live inside
     * it.
     */
    private NewsItemEntity list;
    /**
     * The local area, with its name and weather, for channels that have one.
     */
    private LocationEntity location;

    public SlideNewsEntity getSlide() {
        return slide;
    }

    public void setSlide(SlideNewsEntity slide) {
        this.slide = slide;
    }

    public List<ServiceListEntity> getService_list() {
        return service_list;
    }

    public void setService_list(List<ServiceListEntity> service_list) {
        this.service_list = service_list;
    }

    public RollEntityItem getTop_list() {
        return top_list;
    }

    public void setTop_list(RollEntityItem top_list) {
        this.top_list = top_list;
    }

    public RollEntityItem getKuaixun_list() {
        return kuaixun_list;
    }

    public void setKuaixun_list(RollEntityItem kuaixun_list) {
        this.kuaixun_list = kuaixun_list;
    }

    public NewsItemEntity getList() {
        return list;
    }

    public void setList(NewsItemEntity list) {
        this.list = list;
    }

    public LocationEntity getLocation() {
        return location;
    }

    public void setLocation(LocationEntity location) {
        this.location = location;
    }
}
