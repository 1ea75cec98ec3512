/*
 * Serializable flag holder; collected is false until set, so an unset response reads as not
 * collected.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 内容是否已收藏
 */
public class Collection implements Serializable {

    private boolean collected;

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }
}
