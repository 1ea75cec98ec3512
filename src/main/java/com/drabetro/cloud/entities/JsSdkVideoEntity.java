/*
 * Describes an uploaded video for the web JS-SDK: its length, the id and address it got after
 * upload, a status and a cover image, all through plain accessors.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 返回给网页 JS-SDK 的视频（时长、上传后的 id 和地址、状态、封面）
 */
public class JsSdkVideoEntity implements Serializable {

    /**
     * A long, unlike the int the audio entity uses, so lengths beyond the int range still fit.
     */
    private long videoDuration;
    private String videoId;
    private String videoUrl;
    private String status;
    /**
     * Cover image reference as a string; null until set.
     */
    private String thumb;

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
