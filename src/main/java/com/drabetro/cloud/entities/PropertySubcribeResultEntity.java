/*
 * A single public boolean result, false unless set.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 关注或取消关注属性（号）的结果
 */
public class PropertySubcribeResultEntity implements Serializable {

    public boolean data;
}
