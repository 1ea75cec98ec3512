/*
 * Describes one channel under a menu, adding site, parent, category, web address, position and two
 * id references to the shared menu fields it inherits from BaseMenuEntity. Ref wraps a bare id, so
 * the slider and content references each arrive as a small object rather than a plain number.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class MenuChildEntity extends BaseMenuEntity {

    /** 本地保存的频道（订阅、排序）的表 */
    public static final String TABLE_NAME = "menuchilds";

    private int siteid;
    private int parentid;
    private int isuse;
    /**
     * A boolean, while isuse beside it is an int flag.
     */
    private boolean recommend;
    private int categoryid;
    /** 网页频道的地址 */
    private String url;
    /**
     * Place of the channel in its list, held apart from the inherited sort value the second
     * constructor sets.
     */
    private int position;
    /** 频道挂的滚动图、广告位（只有 id，请求列表时带上） */
    private Ref slider;
    private Ref content;

    /**
     * Either reference may be null when never set, so check it before calling getId.
     */
    public static class Ref implements Serializable {
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Leaves every field at its Java default, to be filled through setters.
     */
    public MenuChildEntity() {
    }

    /**
     * Fills only inherited fields through their setters, so siteid, parentid, categoryid, url,
     * position and both Ref fields stay at their defaults (0, false or null).
     */
    public MenuChildEntity(int menuid, int sort, int listid, int type, String name, String icon,
                           String iconcolor, int appid, int channelId) {
        setMenuid(menuid);
        setSort(sort);
        setListid(listid);
        setType(type);
        setName(name);
        setIcon(icon);
        setIconcolor(iconcolor);
        setAppid(appid);
        setChannelId(channelId);
    }

    public int getSiteid() {
        return siteid;
    }

    public void setSiteid(int siteid) {
        this.siteid = siteid;
    }

    public int getParentid() {
        return parentid;
    }

    public void setParentid(int parentid) {
        this.parentid = parentid;
    }

    public void setIsuse(int isuse) {
        this.isuse = isuse;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public int getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Ref getSlider() {
        return slider;
    }

    public void setSlider(Ref slider) {
        this.slider = slider;
    }

    public Ref getContent() {
        return content;
    }

    public void setContent(Ref content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
