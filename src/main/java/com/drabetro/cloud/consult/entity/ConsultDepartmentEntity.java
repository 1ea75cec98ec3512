/*
 * Serializable department choice with id, name, a selection flag and a bottom-visibility flag.
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;

/**
 * 提问时可选的部门
 */
public class ConsultDepartmentEntity implements Serializable {

    private String id;
    private String name;
    /**
     * Starts false, so no department is selected until a setter marks one.
     */
    private boolean selected;
    /**
     * Defaults to true, unlike selected; the getter keeps the isIsBottomVisible name.
     */
    private boolean isBottomVisible = true;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isIsBottomVisible() {
        return isBottomVisible;
    }

    public void setIsBottomVisible(boolean isBottomVisible) {
        this.isBottomVisible = isBottomVisible;
    }
}
