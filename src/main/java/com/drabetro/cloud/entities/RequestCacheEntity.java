/*
 * Describes a row of the cache table named by TABLE_NAME. Only content has a getter; url and
 * created_date can be set but not read back through this class.
 */
package com.drabetro.cloud.entities;

/**
 * 请求缓存的一行：请求的 url、应答数据的 JSON、保存时间（毫秒）
 */
public class RequestCacheEntity {

    public static final String TABLE_NAME = "request_caches";

    private String url;
    private String content;
    private long created_date;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated_date(long created_date) {
        this.created_date = created_date;
    }
}
