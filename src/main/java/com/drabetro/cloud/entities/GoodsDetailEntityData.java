/*
 * Holds only the member's credits, kept as a string, so nothing is parsed as a number here.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 会员的积分
 */
public class GoodsDetailEntityData implements Serializable {

    private String credits;

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }
}
