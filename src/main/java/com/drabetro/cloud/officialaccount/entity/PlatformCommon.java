/*
 * Carries the int result of an account write; PlatformMoreActivity raises the subscriber count
 * only when it is 1.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;

/**
 * 公号写操作的结果：data 为 1 表示做成（如新关注），0 表示没有变化
 */
public class PlatformCommon implements Serializable {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
