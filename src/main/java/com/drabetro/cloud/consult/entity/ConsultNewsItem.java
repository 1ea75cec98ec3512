/*
 * Consult item built on NewItem, adding icon, politics type, status, a highlight word and a
 * bottom-visibility flag; ConsultNewsItemTopView reads the title and highlightWord, and
 * ConsultNewsItemBottomView reads status and published time.
 */
package com.drabetro.cloud.consult.entity;

import com.drabetro.cloud.entities.NewItem;

/**
 * 一条咨询：politics_type 2 为政务号咨询；status 为办理状态；搜索时标出 highlightWord
 */
public class ConsultNewsItem extends NewItem {

    /**
     * Public field read directly by ConsultNewsItemTopView; null until assigned.
     */
    public String highlightWord;
    private String icon;
    private int politics_type;
    private int status;
    private boolean isBottomVisible = true;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getPolitics_type() {
        return politics_type;
    }

    public void setPolitics_type(int politics_type) {
        this.politics_type = politics_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isIsBottomVisible() {
        return isBottomVisible;
    }

    public void setIsBottomVisible(boolean isBottomVisible) {
        this.isBottomVisible = isBottomVisible;
    }
}
