package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 一项服务：名称和打开的目标（站内模块编号 from，local 为站内模块，否则为链接）
 */
public class PersonalServiceItemEntity implements Serializable {

    private String name;
    private String from;
    private boolean local;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public boolean getLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }
}
