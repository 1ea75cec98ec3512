/*
 * Serializable start data for consulting: area tabs, a force id and type, department and
 * question-area choices, and a page source. ConsultHomeFragment sets pageSource on it after
 * loading, then passes the whole object to ConsultPagerAdapter and the areas list to setAreaItems.
 */
package com.drabetro.cloud.entities;

import com.drabetro.cloud.consult.entity.ConsultAreaItemEntity;
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity;
import com.drabetro.cloud.consult.entity.ConsultQuestionAreaEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 咨询的起始数据：首页的标签（areas）、专题（force_id、force_type 1 专题，其它为网页）、提问可选的部门和问题类别
 */
public class ConsultStartDataEntity implements Serializable {

    /**
     * Both force fields read 0 when unset.
     */
    private int force_id;
    private int force_type;
    /**
     * ConsultHomeFragment overwrites this with its own page source, which may be null, before
     * building the pager.
     */
    private String pageSource;
    /**
     * The lists stay null until set; check before iterating.
     */
    private List<ConsultAreaItemEntity> areas;
    private List<ConsultDepartmentEntity> departments;
    private List<ConsultQuestionAreaEntity> question_areas;

    public int getForce_id() {
        return force_id;
    }

    public void setForce_id(int force_id) {
        this.force_id = force_id;
    }

    public int getForce_type() {
        return force_type;
    }

    public void setForce_type(int force_type) {
        this.force_type = force_type;
    }

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    public List<ConsultAreaItemEntity> getAreas() {
        return areas;
    }

    public void setAreas(List<ConsultAreaItemEntity> areas) {
        this.areas = areas;
    }

    public List<ConsultDepartmentEntity> getDepartments() {
        return departments;
    }

    public void setDepartments(List<ConsultDepartmentEntity> departments) {
        this.departments = departments;
    }

    public List<ConsultQuestionAreaEntity> getQuestion_areas() {
        return question_areas;
    }

    public void setQuestion_areas(List<ConsultQuestionAreaEntity> question_areas) {
        this.question_areas = question_areas;
    }
}
