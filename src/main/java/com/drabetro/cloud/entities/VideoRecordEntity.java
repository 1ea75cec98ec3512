/*
 * Pairs a video URL with a saved playback position for the ORM table named by TABLE_NAME; only pos
 * has a getter, and url can be set only through the constructor.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 视频的播放进度（ORM 表 video_record，键为 url）
 */
public class VideoRecordEntity implements Serializable {

    public static final String TABLE_NAME = "video_record";

    private String url;
    private int pos;

    public VideoRecordEntity() {
    }

    public VideoRecordEntity(String url, int pos) {
        this.url = url;
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }
}
