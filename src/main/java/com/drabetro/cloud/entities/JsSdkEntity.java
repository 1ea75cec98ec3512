/*
 * Pairs a JS-SDK method name with a payload of any type. Java serialization of this object only
 * succeeds if the actual payload object is Serializable too.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 网页 JS-SDK 的一次调用或回调：方法名及数据
 */
public class JsSdkEntity<T> implements Serializable {

    private String method;
    private T data;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
