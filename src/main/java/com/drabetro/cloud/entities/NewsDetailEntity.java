/*
 * Holds the detail of one piece of content: its ids, title, summary, link, sharing data, poster
 * id, thumbnail and body. It is a serializable holder whose fields are read through getters.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * ContentRequester 的请求结果类型；字段为读取它的界面（详情、图集、个性化）所用
 */
public class NewsDetailEntity implements Serializable {

    /**
     * Unlike the other fields, appId is public and has no setter, so it can only be written
     * through the field itself; it reads 0 until written.
     */
    public int appId;
    private String contentid;
    private String title;
    private String summary;
    private String url;
    /**
     * share_url, share_image and sharesiteId form the sharing data, kept apart from url and thumb,
     * so a shared link or image can differ from the one displayed.
     */
    private String share_url;
    private String share_image;
    private String sharesiteId;
    /**
     * An int that reads 0 when never set.
     */
    private int poster_id;
    private String thumb;
    /**
     * The body is one string; its format is not parsed here.
     */
    private String content;

    public int getAppId() {
        return appId;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_image() {
        return share_image;
    }

    public void setShare_image(String share_image) {
        this.share_image = share_image;
    }

    public String getSharesiteId() {
        return sharesiteId;
    }

    public void setSharesiteId(String sharesiteId) {
        this.sharesiteId = sharesiteId;
    }

    public int getPoster_id() {
        return poster_id;
    }

    public void setPoster_id(int poster_id) {
        this.poster_id = poster_id;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
