/*
 * Holds an int flag from the comment post result; it defaults to 0, and values other than 0 and 1
 * are not rejected.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 发表评论的结果：hasSensitive 为 1 时评论含敏感词
 */
public class ReplySensitive implements Serializable {

    private int hasSensitive;

    public int getHasSensitive() {
        return hasSensitive;
    }

    public void setHasSensitive(int hasSensitive) {
        this.hasSensitive = hasSensitive;
    }
}
