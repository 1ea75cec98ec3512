package com.drabetro.cloud.entities;

import java.io.Serializable;

public class NewItem implements Serializable {

    private String contentid;
    private int appid;
    private String title;
    private String thumb;
    private int live_is_start;
    private String live_starttime;
    private String live_endtime;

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
}
