/*
 * Carries one upload's transcoding status back to the web JS-SDK: the id being asked about and its
 * status, both free strings with no checks.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 返回给网页 JS-SDK 的上传转码状态查询结果
 */
public class JsSdkUploadQueryEntity implements Serializable {

    private String id;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
