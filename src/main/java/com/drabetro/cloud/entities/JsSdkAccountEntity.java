/*
 * Shapes the answer the web page's JS-SDK gets about login: a state flag and, in data, the account
 * fields visible to the page with a timestamp, nonce and signature. state is a primitive boolean,
 * so it reads false until set. data stays null until set.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 返回给网页 JS-SDK 的登录状态及账号
 */
public class JsSdkAccountEntity implements Serializable {

    private boolean state;
    private JSAccount data;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public JSAccount getData() {
        return data;
    }

    public void setData(JSAccount data) {
        this.data = data;
    }

    /**
     * 网页可见的账号信息及签名
     */
    public static class JSAccount implements Serializable {

        private String avatar;
        /**
         * id and userid are two separate strings, and nothing here ties one to the other.
         */
        private String id;
        private String nickname;
        private String userid;
        /**
         * timestamp, nonce and signature are only stored; no signing or checking happens in this
         * class.
         */
        private String timestamp;
        private String nonce;
        private String signature;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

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

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }
    }
}
