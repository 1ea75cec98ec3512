/*
 * Serializable selectable option with id, name and a selected flag, used in the question_areas
 * list of ConsultStartDataEntity.
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;

/**
 * 提问时可选的一项（区域、问题类别）
 */
public class ConsultQuestionAreaEntity implements Serializable {

    private String id;
    private String name;
    /**
     * False until set, so nothing starts selected.
     */
    private boolean selected;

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
}
