/*
 * Groups services under one category name; services holds ServiceTjEntity items and may be null or
 * empty.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 服务大厅的一类服务
 */
public class ServiceNameEntity implements Serializable {

    private String name;
    private List<ServiceTjEntity> services;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ServiceTjEntity> getServices() {
        return services;
    }

    public void setServices(List<ServiceTjEntity> services) {
        this.services = services;
    }
}
