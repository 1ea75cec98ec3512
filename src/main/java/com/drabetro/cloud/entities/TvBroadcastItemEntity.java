/*
 * Describes one channel as a plain bean: an id and name, an access_type code, a controled flag
 * with its control_url, and a list of VideoQuality entries from the player library. Nothing in the
 * class picks between control_url and the video list; callers read controled to decide.
 */
package com.drabetro.cloud.entities;

import com.zt.player.VideoQuality;

import java.io.Serializable;
import java.util.List;

/**
 * 一个电视或广播频道：直播流（各清晰度），或直播控制台配置的播放地址（controled）
 */
public class TvBroadcastItemEntity implements Serializable {

    private int id;
    private String name;
    /**
     * Stored as a raw int code; the class gives its values no meaning.
     */
    private int access_type;
    private boolean controled;
    private String control_url;
    /**
     * One entry per quality level; null until set, and not copied by the getter or setter.
     */
    private List<VideoQuality> video;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAccess_type() {
        return access_type;
    }

    public void setAccess_type(int access_type) {
        this.access_type = access_type;
    }

    public boolean isControled() {
        return controled;
    }

    public void setControled(boolean controled) {
        this.controled = controled;
    }

    public String getControl_url() {
        return control_url;
    }

    public void setControl_url(String control_url) {
        this.control_url = control_url;
    }

    public List<VideoQuality> getVideo() {
        return video;
    }

    public void setVideo(List<VideoQuality> video) {
        this.video = video;
    }
}
