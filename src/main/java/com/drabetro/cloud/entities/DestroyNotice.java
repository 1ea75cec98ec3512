/*
 * Serializable holder of one notice string, null until set; the getter returns it unchanged.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 注销须知
 */
public class DestroyNotice implements Serializable {

    private String destroy_notice;

    public String getDestroy_notice() {
        return destroy_notice;
    }

    public void setDestroy_notice(String destroy_notice) {
        this.destroy_notice = destroy_notice;
    }
}
