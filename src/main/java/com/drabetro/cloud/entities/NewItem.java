/*
 * Holds one news entry as shown in lists: ids, title, thumbnail, live timing, source and publish
 * info, read state, a link, a summary and an optional property. Most fields go through getters and
 * setters, while savedFileName and isVisible are public fields set directly, and isVisible starts
 * true. Because the class is Serializable, a whole item, including its PropertyEntity, can be
 * stored or passed through Java serialization.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class NewItem implements Serializable {

    /**
     * A string id, while appid beside it is an int.
     */
    private String contentid;
    private int appid;
    private String title;
    private String thumb;
    /**
     * Live state as an int flag; the start and end times after it are kept as strings and never
     * parsed here.
     */
    private int live_is_start;
    private String live_starttime;
    private String live_endtime;
    /**
     * A string here, while MenuChildEntity holds siteid as an int, so comparing the two needs a
     * conversion.
     */
    private String siteid;
    /**
     * A second address string, kept apart from url below; nothing in this class chooses between
     * them.
     */
    private String trsurl;
    private String source;
    private String published;
    private String categoryname;
    private int rootMenuId;
    private String pageSource;
    /**
     * Read state as an int, the same type NewReadedItem stores, alongside the separate
     * show_read_label switch.
     */
    private int isReaded;
    private boolean show_read_label;
    /** 列表缓存的文件名（所在频道的 cacheKey） */
    public String savedFileName;
    /** 评论列表里是否显示所评的新闻（我的评论显示，详情页的评论不显示） */
    public boolean isVisible = true;
    /** 专题里的条目 */
    private boolean isSpecial;
    private String url;
    /**
     * An int, 0 when the item carries none.
     */
    private int poster_id;
    private String summary;
    /**
     * Null when the item has no property, so check it before reading propertyid or name.
     */
    private PropertyEntity property;

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getLive_is_start() {
        return live_is_start;
    }

    public void setLive_is_start(int live_is_start) {
        this.live_is_start = live_is_start;
    }

    public String getLive_starttime() {
        return live_starttime;
    }

    public void setLive_starttime(String live_starttime) {
        this.live_starttime = live_starttime;
    }

    public String getLive_endtime() {
        return live_endtime;
    }

    public void setLive_endtime(String live_endtime) {
        this.live_endtime = live_endtime;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public String getTrsurl() {
        return trsurl;
    }

    public void setTrsurl(String trsurl) {
        this.trsurl = trsurl;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public int getRootMenuId() {
        return rootMenuId;
    }

    public void setRootMenuId(int rootMenuId) {
        this.rootMenuId = rootMenuId;
    }

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    public int getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(int isReaded) {
        this.isReaded = isReaded;
    }

    public boolean isShow_read_label() {
        return show_read_label;
    }

    public void setShow_read_label(boolean show_read_label) {
        this.show_read_label = show_read_label;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPoster_id() {
        return poster_id;
    }

    public void setPoster_id(int poster_id) {
        this.poster_id = poster_id;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public PropertyEntity getProperty() {
        return property;
    }

    public void setProperty(PropertyEntity property) {
        this.property = property;
    }

    /**
     * The getter is named isSpecial and the setter setIsSpecial, both over the field isSpecial.
     */
    public boolean isSpecial() {
        return isSpecial;
    }

    public void setIsSpecial(boolean isSpecial) {
        this.isSpecial = isSpecial;
    }
}
