/*
 * Carries only the id of the chosen area; it defaults to 0, so an unset object and an area with id
 * 0 look the same.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 政务频道选的地区（地区列表界面发出）
 */
public class PoliticianLocationListEntity implements Serializable {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
