/*
 * Holds what to share: title, link, image and summary text, each a plain string with no checks.
 * Being Serializable, a whole share request can be passed as one object.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 分享的内容：标题、链接、图片、摘要
 */
public class ShareEntity implements Serializable {

    private String title;
    private String url;
    private String image;
    /**
     * Carries the summary text, not the full body.
     */
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
