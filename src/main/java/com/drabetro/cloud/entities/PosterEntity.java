/*
 * Holds a poster's image reference and title as plain strings, each null until set, and travels
 * whole through Java serialization.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 海报：图片和标题
 */
public class PosterEntity implements Serializable {

    private String image;
    private String title;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
