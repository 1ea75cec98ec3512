/*
 * Combines one SlideNewsEntity with a list of news items; either may be null when unset, and both
 * go along when the object passes through Java serialization.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 读报频道：滚动图和列表（存在本地）
 */
public class ReadmeEntity implements Serializable {

    private SlideNewsEntity slides;
    private List<NewItem> lists;

    public SlideNewsEntity getSlides() {
        return slides;
    }

    public void setSlides(SlideNewsEntity slides) {
        this.slides = slides;
    }

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }
}
