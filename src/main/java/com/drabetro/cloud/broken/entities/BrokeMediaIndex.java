/*
 * Serializable holder for one chosen media file, made of an int type, a local path and an audio
 * length; EBConsultDeleteFileEntity carries one of these when an attachment is removed.
 */
package com.drabetro.cloud.broken.entities;

import java.io.Serializable;

/**
 * 爆料已选的一个媒体文件（图片、音频、视频）：type 2 图片、3 音频、4 视频，本地路径，音频的时长
 */
public class BrokeMediaIndex implements Serializable {

    private int type;
    private String path;
    private int audioTime;

    public BrokeMediaIndex() {
    }

    /**
     * Leaves audioTime at 0, so it must be set afterwards for recordings.
     */
    public BrokeMediaIndex(int type, String path) {
        this.type = type;
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(int audioTime) {
        this.audioTime = audioTime;
    }
}
