/*
 * Holds one recorded clip as reported back to the web page's JS-SDK: its length, the id and
 * address it got after upload, and a status string. It has plain getters and setters with no
 * checks, and is Serializable so Java serialization carries all four fields.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 返回给网页 JS-SDK 的录音（时长、上传后的 id 和地址、状态）
 */
public class JsSdkAudioEntity implements Serializable {

    /**
     * An int here, while the video entity keeps its length as a long; 0 until a setter fills it.
     */
    private int audioDuration;
    private String audioId;
    private String audioUrl;
    private String status;

    public int getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
