/*
 * Two public fields, property id and name, set directly; the empty constructor leaves both null.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 内容所属的属性（号）
 */
public class PropertyEntity implements Serializable {

    public String propertyid;
    public String name;

    public PropertyEntity() {
    }
}
