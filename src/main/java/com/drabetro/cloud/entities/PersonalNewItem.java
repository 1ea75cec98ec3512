/*
 * Extends the news item with one PersonalEntity.Service, null until set; every other field and
 * accessor comes from NewItem.
 */
package com.drabetro.cloud.entities;

/**
 * 个人频道的新闻，带着所在频道的服务（列表头的服务按它显示）
 */
public class PersonalNewItem extends NewItem {

    private PersonalEntity.Service service;

    public PersonalEntity.Service getService() {
        return service;
    }

    public void setService(PersonalEntity.Service service) {
        this.service = service;
    }
}
