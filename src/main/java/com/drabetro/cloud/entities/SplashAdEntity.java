/*
 * Describes the launch ad as an image string, a video flag and a video string.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 启动广告：图片（is_video 为 1 时是视频 video 的封面）
 */
public class SplashAdEntity implements Serializable {

    private String image;
    /**
     * An int flag, not a boolean: 1 marks a video ad, and the default 0 leaves it an image.
     */
    private int is_video;
    private String video;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getIs_video() {
        return is_video;
    }

    public void setIs_video(int is_video) {
        this.is_video = is_video;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
