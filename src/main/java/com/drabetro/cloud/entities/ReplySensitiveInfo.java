/*
 * Wraps the list of words returned under info; it may be null when the field is absent or empty
 * when none are given.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 评论被拒时服务器给出的敏感词：{"info":["a","b"]}
 */
public class ReplySensitiveInfo implements Serializable {

    private List<String> info;

    public List<String> getInfo() {
        return info;
    }

    public void setInfo(List<String> info) {
        this.info = info;
    }
}
