/*
 * Holds the logged-in member's profile as plain fields with getters and setters, plus a nested
 * EncodeInfo with a timestamp, nonce and sign. Both classes implement Serializable, so the whole
 * profile, including its EncodeInfo, can be written out with standard Java serialization. Neither
 * declares a serialVersionUID, so the JVM computes one from the class shape; adding or removing a
 * field changes it, and copies serialized before the change no longer read back.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 登录会员的账号
 */
public class AccountEntity implements Serializable {

    private String memberid;
    private String nickname;
    private String thumb;
    /**
     * Kept inside the profile, so the signature data goes along whenever the account is
     * serialized; it is null until set.
     */
    private EncodeInfo encodeInfo;
    private String truename;
    private String email;
    private String mobile;
    private String gender;
    private String address;
    /**
     * The birth date is three separate strings, not a date type, and nothing here checks that they
     * form a valid date.
     */
    private String year;
    private String month;
    private String day;
    private String province;
    private String city;
    private String area;
    /** 实名认证状态：1 已认证 */
    private int cert_state;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public EncodeInfo getEncodeInfo() {
        return encodeInfo;
    }

    public void setEncodeInfo(EncodeInfo encodeInfo) {
        this.encodeInfo = encodeInfo;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Defaults to 0 when never set, which is not the certified value 1.
     */
    public int getCert_state() {
        return cert_state;
    }

    public void setCert_state(int cert_state) {
        this.cert_state = cert_state;
    }

    /**
     * 账号的签名信息
     */
    public static class EncodeInfo implements Serializable {

        /**
         * All three are plain strings, so nothing here parses or checks the timestamp or the sign.
         */
        private String timestamp;
        private String nonce;
        private String sign;

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getNonce() {
            return nonce;
        }

        public void setNonce(String nonce) {
            this.nonce = nonce;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
