/*
 * Holds the startup settings as one plain object: strings for the background, mobile-site address
 * and logo, an int theme flag, a list of switch values, an update record, a list of splash ads and
 * a nested About block. Every field has only a getter and setter with no checks, so values stay
 * exactly as set, and lists or nested objects are null until set. For Java serialization to
 * succeed, the UpdateAppEntity and SplashAdEntity objects it refers to must also be serializable
 * at runtime, or writing fails with NotSerializableException.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 启动设置：背景图、关于、手机网站地址、标志、黑色主题、打开的功能开关、新版本和启动广告
 */
public class SplashStartEntity implements Serializable {

    private String background;
    private About about;
    private String wap_url;
    private String logo;
    /**
     * Stored as an int, not a boolean; the class gives its values no meaning, so callers decide
     * which number turns the dark theme on.
     */
    private int black_theme;
    /**
     * The list is neither copied nor checked, so a caller that changes the returned list changes
     * this object's state.
     */
    private List<Integer> switches;
    /**
     * Details of a newer app version; null when none was set.
     */
    private UpdateAppEntity update;
    private List<SplashAdEntity> ads;

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public About getAbout() {
        return about;
    }

    public void setAbout(About about) {
        this.about = about;
    }

    public String getWap_url() {
        return wap_url;
    }

    public void setWap_url(String wap_url) {
        this.wap_url = wap_url;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getBlack_theme() {
        return black_theme;
    }

    public void setBlack_theme(int black_theme) {
        this.black_theme = black_theme;
    }

    public List<Integer> getSwitches() {
        return switches;
    }

    public void setSwitches(List<Integer> switches) {
        this.switches = switches;
    }

    public UpdateAppEntity getUpdate() {
        return update;
    }

    public void setUpdate(UpdateAppEntity update) {
        this.update = update;
    }

    public List<SplashAdEntity> getAds() {
        return ads;
    }

    public void setAds(List<SplashAdEntity> ads) {
        this.ads = ads;
    }

    /** 关于：注销须知、用户协议、隐私政策及协议版本 */
    public static class About implements Serializable {

        /**
         * Kept as given; none of the four About strings is checked, trimmed or defaulted here.
         */
        private String destroy_notice;
        private String agreement;
        private String privacy_policy;
        /**
         * Kept as a String, so versions compare as text unless a caller parses them.
         */
        private String agreement_version;

        public String getDestroy_notice() {
            return destroy_notice;
        }

        public void setDestroy_notice(String destroy_notice) {
            this.destroy_notice = destroy_notice;
        }

        public String getAgreement() {
            return agreement;
        }

        public void setAgreement(String agreement) {
            this.agreement = agreement;
        }

        public String getPrivacy_policy() {
            return privacy_policy;
        }

        public void setPrivacy_policy(String privacy_policy) {
            this.privacy_policy = privacy_policy;
        }

        public String getAgreement_version() {
            return agreement_version;
        }

        public void setAgreement_version(String agreement_version) {
            this.agreement_version = agreement_version;
        }
    }
}
