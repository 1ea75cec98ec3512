/*
 * Holds the site's startup setup: main menu and kit lists of MenuEntity, a template number, two
 * comment switches, a navigation type and a share icon, all as plain accessors with no checks.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

public class SplashMenuEntity implements Serializable {

    /**
     * The main menus; each MenuEntity may carry its own submenu of channels, which may be null.
     */
    private List<MenuEntity> menu;
    /** 站点所用的界面模板（TemplateManager） */
    private int template;
    /** 站点开启评论（1）；评论需要登录（1） */
    private int is_open_comment;
    private int is_login_comment;
    /**
     * An int with no range check here.
     */
    private int nav_type;
    /**
     * An icon address string, null when not sent.
     */
    private String share_icon;
    /** 站点的工具菜单（右侧菜单） */
    private List<MenuEntity> kit;

    public List<MenuEntity> getMenu() {
        return menu;
    }

    public void setMenu(List<MenuEntity> menu) {
        this.menu = menu;
    }

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public int getIs_open_comment() {
        return is_open_comment;
    }

    public void setIs_open_comment(int is_open_comment) {
        this.is_open_comment = is_open_comment;
    }

    public int getIs_login_comment() {
        return is_login_comment;
    }

    public void setIs_login_comment(int is_login_comment) {
        this.is_login_comment = is_login_comment;
    }

    public int getNav_type() {
        return nav_type;
    }

    public void setNav_type(int nav_type) {
        this.nav_type = nav_type;
    }

    public String getShare_icon() {
        return share_icon;
    }

    public void setShare_icon(String share_icon) {
        this.share_icon = share_icon;
    }

    public List<MenuEntity> getKit() {
        return kit;
    }

    public void setKit(List<MenuEntity> kit) {
        this.kit = kit;
    }
}
