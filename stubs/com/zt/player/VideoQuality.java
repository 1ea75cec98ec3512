// Stands in for the player library's (com.zt.player) VideoQuality, one quality of a video (a name such as 标清
// and its stream url) as the app's entities hold it in a list read from JSON: a plain bean, nothing plays it.
package com.zt.player;

import java.io.Serializable;

public class VideoQuality implements Serializable {

    private String name;
    private String url;

    public VideoQuality() {
    }

    public VideoQuality(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
