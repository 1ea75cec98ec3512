/*
 * Serializable descriptor for a heading row in the search list: a name and two flags for the lines
 * above and below it.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;

/**
 * 搜索结果的分类行：名称，上下分隔线
 */
public class CategoryEntity implements Serializable {

    private String name;
    /**
     * Both flags default to false, unlike the item entities whose bottom flag starts true, so both
     * lines stay off until set.
     */
    private boolean isTopVisible;
    private boolean isBottomVisible;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isIsTopVisible() {
        return isTopVisible;
    }

    public void setIsTopVisible(boolean isTopVisible) {
        this.isTopVisible = isTopVisible;
    }

    public boolean isIsBottomVisible() {
        return isBottomVisible;
    }

    public void setIsBottomVisible(boolean isBottomVisible) {
        this.isBottomVisible = isBottomVisible;
    }
}
