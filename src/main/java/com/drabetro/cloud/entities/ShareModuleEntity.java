/*
 * One share-panel cell: a type code and nameRes, an int reference to its label text; both fields
 * are public and mutable.
 */
package com.drabetro.cloud.entities;

/**
 * 分享面板的一格：type 1–5 微信、朋友圈、微博、QQ、QQ空间，6 复制链接，7 选项，10 举报
 */
public class ShareModuleEntity {

    public int type;
    public int nameRes;

    public ShareModuleEntity(int type, int nameRes) {
        this.type = type;
        this.nameRes = nameRes;
    }
}
