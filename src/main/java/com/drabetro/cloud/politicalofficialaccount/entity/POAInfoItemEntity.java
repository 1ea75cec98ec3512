/*
 * Information item that extends NewItem with layout data: a thumbnail ratio, a thumbnail list, a
 * bottom-line flag and a public highlight word.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import com.drabetro.cloud.entities.NewItem;

import java.util.List;

/**
 * 一条政务信息：thumb_ratio 不为 0 时是右图，否则三图（thumbs）；搜索时标出 highlightWord
 */
public class POAInfoItemEntity extends NewItem {

    /**
     * Public, unlike the other fields, so it is read and written directly without accessors.
     */
    public String highlightWord;
    private int thumb_ratio;
    private List<String> thumbs;
    /**
     * Starts true; POANewsItemBottomView sets its divider's visibility from this value.
     */
    private boolean isBottomVisible = true;

    public int getThumb_ratio() {
        return thumb_ratio;
    }

    public void setThumb_ratio(int thumb_ratio) {
        this.thumb_ratio = thumb_ratio;
    }

    public List<String> getThumbs() {
        return thumbs;
    }

    public void setThumbs(List<String> thumbs) {
        this.thumbs = thumbs;
    }

    public boolean isIsBottomVisible() {
        return isBottomVisible;
    }

    public void setIsBottomVisible(boolean isBottomVisible) {
        this.isBottomVisible = isBottomVisible;
    }
}
