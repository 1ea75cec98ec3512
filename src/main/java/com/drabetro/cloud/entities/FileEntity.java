/*
 * Serializable record of a local path, an uploaded url and a vid, each a String that stays null
 * until set.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 一个本地文件及上传后的地址
 */
public class FileEntity implements Serializable {

    private String path;
    private String url;
    private String vid;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
