/*
 * Pairs a header block with one page of news items in a NewsItemEntity; either may be null when
 * unset, so callers check both before use.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 融媒频道：上月的头部（标题、简介、背景、读报的地址和列表地址）和一页列表
 */
public class RongMeiEntity implements Serializable {

    /**
     * The header object; the field name is what ties it to the incoming data, so renaming it
     * changes what is read.
     */
    private HeaderEntity shangyue;
    private NewsItemEntity list;

    public HeaderEntity getShangyue() {
        return shangyue;
    }

    public void setShangyue(HeaderEntity shangyue) {
        this.shangyue = shangyue;
    }

    public NewsItemEntity getList() {
        return list;
    }

    public void setList(NewsItemEntity list) {
        this.list = list;
    }

    /**
     * Five plain strings, each null until set: title, description, background, and two separate
     * addresses, url for the page and listurl for its list. Nothing here checks that they are
     * non-empty or well-formed.
     */
    public static class HeaderEntity implements Serializable {

        private String title;
        private String desc;
        private String bg;
        private String url;
        private String listurl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getBg() {
            return bg;
        }

        public void setBg(String bg) {
            this.bg = bg;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getListurl() {
            return listurl;
        }

        public void setListurl(String listurl) {
            this.listurl = listurl;
        }
    }
}
