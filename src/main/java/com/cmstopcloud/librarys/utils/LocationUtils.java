/*
 * Keeps one shared instance holding the area string attached to requests; it starts empty.
 */
package com.cmstopcloud.librarys.utils;

/**
 * 定位结果：请求里带上的所在地区（未定位时为空）
 */
public class LocationUtils {

    private static final LocationUtils instance = new LocationUtils();
    private String areas = "";

    public static LocationUtils getInstance() {
        return instance;
    }

    public String getAreas() {
        return areas;
    }
}
