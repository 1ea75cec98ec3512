/*
 * Event pairing a request code with an Object result that receivers must cast according to what.
 */
package com.drabetro.cloud.entities;

/**
 * 选取界面（录音、视频等）返回给 JS-SDK 的事件：what 为请求码，result 为结果
 */
public class EBJssdkEntity {

    public int what;
    public Object result;

    public EBJssdkEntity(int what, Object result) {
        this.what = what;
        this.result = result;
    }
}
