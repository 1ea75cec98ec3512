/*
 * Serializable set of menu and channel fields, each a primitive or String with a plain getter and
 * setter and no logic. No serialVersionUID is declared, so Java derives one from the class shape,
 * and adding or removing a field breaks reading objects serialized before the change.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 菜单与频道共有的字段（频道即子菜单）
 */
public class BaseMenuEntity implements Serializable {

    /**
     * Unset int fields read as 0, String fields as null and is_black_mode as false, so a 0 id
     * cannot be told apart from a missing one.
     */
    private int menuid;
    private String name;
    private int type;
    private int sort;
    private int listid;
    private String icon;
    private String iconcolor;
    private int appid;
    private int channelId;
    private int cohereType;
    private String channelBanner;
    private boolean is_black_mode;

    public int getMenuid() {
        return menuid;
    }

    public void setMenuid(int menuid) {
        this.menuid = menuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getListid() {
        return listid;
    }

    public void setListid(int listid) {
        this.listid = listid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconcolor() {
        return iconcolor;
    }

    public void setIconcolor(String iconcolor) {
        this.iconcolor = iconcolor;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getCohereType() {
        return cohereType;
    }

    public void setCohereType(int cohereType) {
        this.cohereType = cohereType;
    }

    public String getChannelBanner() {
        return channelBanner;
    }

    public void setChannelBanner(String channelBanner) {
        this.channelBanner = channelBanner;
    }

    /**
     * The getter name repeats the is prefix already in the field name.
     */
    public boolean isIs_black_mode() {
        return is_black_mode;
    }

    public void setIs_black_mode(boolean is_black_mode) {
        this.is_black_mode = is_black_mode;
    }
}
