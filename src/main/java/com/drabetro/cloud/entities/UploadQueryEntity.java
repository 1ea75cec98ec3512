/*
 * Carries the transcoding state from an upload query as an unparsed string, through one getter and
 * setter.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 上传文件转码状态的查询结果
 */
public class UploadQueryEntity implements Serializable {

    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
