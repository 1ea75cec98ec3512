/*
 * Holds two int display switches. Both default to 0, which is not the showing value, and values
 * other than 0 and 1 are not rejected.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 两微的设置：是否显示微博（showwb 1）、微信（showwx 1）
 */
public class RalroFenConfigEntity implements Serializable {

    private int showwb;
    private int showwx;

    public int getShowwb() {
        return showwb;
    }

    public void setShowwb(int showwb) {
        this.showwb = showwb;
    }

    public int getShowwx() {
        return showwx;
    }

    public void setShowwx(int showwx) {
        this.showwx = showwx;
    }
}
