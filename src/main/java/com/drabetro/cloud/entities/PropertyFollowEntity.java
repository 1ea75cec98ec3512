/*
 * Pairs a property id with whether it is followed; attention defaults to false, so an unfilled
 * object reads as not followed.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 属性（号）的关注状态：attention 为 true 表示当前已关注
 */
public class PropertyFollowEntity implements Serializable {

    private String propertyid;
    private boolean attention;

    public String getPropertyid() {
        return propertyid;
    }

    public void setPropertyid(String propertyid) {
        this.propertyid = propertyid;
    }

    public boolean isAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }
}
