/*
 * Describes a top-level menu on top of BaseMenuEntity's fields: whether it has children, its
 * submenu of channels, a version number and a page source tag.
 */
package com.drabetro.cloud.entities;

import java.util.List;

public class MenuEntity extends BaseMenuEntity {

    private boolean haschild;
    /**
     * Null until set; haschild is a separate flag and nothing here keeps it in step with this
     * list.
     */
    private List<MenuChildEntity> submenu;
    private int version;
    private String pageSource;

    /**
     * Leaves every field at its default, with submenu null and haschild false.
     */
    public MenuEntity() {
    }

    /** 本地加的菜单（如右侧菜单的天气） */
    public MenuEntity(int menuid, String name, String pageSource) {
        // Sets only id, name and page source, so submenu stays null and code walking the children
        // must handle null.
        setMenuid(menuid);
        setName(name);
        this.pageSource = pageSource;
    }

    public boolean isHaschild() {
        return haschild;
    }

    public void setHaschild(boolean haschild) {
        this.haschild = haschild;
    }

    public List<MenuChildEntity> getSubmenu() {
        return submenu;
    }

    public void setSubmenu(List<MenuChildEntity> submenu) {
        this.submenu = submenu;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }
}
