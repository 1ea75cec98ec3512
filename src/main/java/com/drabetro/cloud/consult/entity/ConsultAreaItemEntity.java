/*
 * Serializable description of one consult home tab with id, name, list_type and page source;
 * ConsultAreaFragment reads it from the "menuItem" argument and sends its id with each list
 * request.
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;

/**
 * 咨询首页的一个标签：list_type 1 该区域的咨询，2 专题或网页，3 提问
 */
public class ConsultAreaItemEntity implements Serializable {

    private String id;
    private String name;
    /**
     * Stays 0 when unset, which matches none of the three listed kinds.
     */
    private int list_type;
    private String pageSource;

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

    public int getList_type() {
        return list_type;
    }

    public void setList_type(int list_type) {
        this.list_type = list_type;
    }

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }
}
