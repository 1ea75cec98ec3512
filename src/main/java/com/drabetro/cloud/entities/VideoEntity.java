package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 选取或录制的本地视频：路径及时长
 */
public class VideoEntity implements Serializable {

    private String path;
    private long duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
