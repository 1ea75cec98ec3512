/*
 * A plain serializable holder for the result of an update check, with every field a string except
 * the int force.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 新版本：最新版本号、最低可用版本号、下载地址、是否强制更新、更新说明
 */
public class UpdateAppEntity implements Serializable {

    private String appversion;
    /**
     * Both versions are strings; comparing them with the installed version is left to callers.
     */
    private String minversion;
    private String download;
    /**
     * An int flag rather than a boolean; it reads 0 when never set.
     */
    private int force;
    private String summary;

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public String getMinversion() {
        return minversion;
    }

    public void setMinversion(String minversion) {
        this.minversion = minversion;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
