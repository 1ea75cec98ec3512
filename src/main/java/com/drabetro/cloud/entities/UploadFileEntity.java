/*
 * Wraps the local path of a file to upload; the path is settable, so later steps can swap in a
 * processed file's path.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 要上传的本地文件：其路径（压缩、转正后改为新文件的路径）
 */
public class UploadFileEntity implements Serializable {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
