/*
 * Describes the area of a local channel: its name, the weather text, the temperature and a weather
 * image, all as strings.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 地方频道所在的地区：名称、天气、气温和天气图
 */
public class LocationEntity implements Serializable {

    private String areaname;
    private String weather;
    /**
     * The temperature is a string, so its unit and number format are whatever the source supplied.
     */
    private String degrees;
    private String thumb;

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getDegrees() {
        return degrees;
    }

    public void setDegrees(String degrees) {
        this.degrees = degrees;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
