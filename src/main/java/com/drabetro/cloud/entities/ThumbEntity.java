/*
 * Carries the single thumbnail address returned after an avatar upload, as one getter and setter
 * pair.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 上传后的头像地址
 */
public class ThumbEntity implements Serializable {

    private String thumb;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
