/*
 * Data holder for one broke item: BrokeItem holds datas, which holds the media list, all as plain
 * fields with getters and setters. All three classes are Serializable, so a whole item can be put
 * into an Intent or a Bundle.
 */
package com.drabetro.cloud.broken.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 一条爆料：文字、时间、办理状态（StatusStyler）和图片、视频（datas.media）
 */
public class BrokeItem implements Serializable {

    private String id;
    private String text;
    private String time;
    private int status;
    /**
     * Datas has to be Serializable as well, or serializing a BrokeItem whose datas is set throws
     * NotSerializableException.
     */
    private Datas datas;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Datas getDatas() {
        return datas;
    }

    public void setDatas(Datas datas) {
        this.datas = datas;
    }

    /**
     * Exists only to hold the media list, so the data nests as item, then datas, then media.
     */
    public static class Datas implements Serializable {

        private List<Media> media;

        public List<Media> getMedia() {
            return media;
        }

        public void setMedia(List<Media> media) {
            this.media = media;
        }
    }

    /** 一个媒体文件：type 2 图片、4 视频 */
    public static class Media implements Serializable {

        private int type;
        private String url;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
