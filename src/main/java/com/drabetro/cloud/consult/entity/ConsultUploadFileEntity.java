/*
 * Serializable pair of an id and a url for one uploaded attachment; both stay null until the
 * setters fill them.
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;

/**
 * 上传好的附件
 */
public class ConsultUploadFileEntity implements Serializable {

    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
