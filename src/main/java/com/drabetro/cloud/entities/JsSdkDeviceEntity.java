/*
 * Describes the device and app to the web page's JS-SDK: name, OS, type, app version, a sign
 * value, the JS-SDK version and the site id. Every field is a string with a getter and setter.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 返回给网页 JS-SDK 的设备及应用信息
 */
public class JsSdkDeviceEntity implements Serializable {

    private String name;
    private String os;
    private String type;
    /**
     * version and jssdkVersion are separate values, one for the app and one for the SDK, each an
     * opaque string here.
     */
    private String version;
    /**
     * The sign is only stored; it is neither computed nor checked here.
     */
    private String sign;
    private String jssdkVersion;
    private String siteId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getJssdkVersion() {
        return jssdkVersion;
    }

    public void setJssdkVersion(String jssdkVersion) {
        this.jssdkVersion = jssdkVersion;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }
}
