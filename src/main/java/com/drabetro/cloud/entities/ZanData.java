/*
 * Records one local like for the zans table, with its key computed once in the constructor and
 * every field readable only.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 本地记录的一次点赞（ORM 表 zans，键 zanid 为 contentid_siteid，无 contentid 时为 url）
 */
public class ZanData implements Serializable {

    public static final String TABLE_NAME = "zans";

    private String zanid;
    private String contentid;
    private String siteid;
    private String url;

    public ZanData() {
    }

    public ZanData(String contentid, String siteid, String url) {
        // Example: contentid 12 and siteid 3 give 12_3; a null or empty contentid uses url
        // instead, and a null siteid with contentid 12 gives 12_null.
        this.zanid = contentid == null || contentid.isEmpty() ? url : contentid + "_" + siteid;
        this.contentid = contentid;
        this.siteid = siteid;
        this.url = url;
    }

    public String getZanid() {
        return zanid;
    }

    public String getContentid() {
        return contentid;
    }

    public String getSiteid() {
        return siteid;
    }

    public String getUrl() {
        return url;
    }
}
