/*
 * Describes one service entry: an id, a name, two icon addresses, a recommend flag and where it
 * opens.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 一项服务：id、名称、图标、是否推荐和打开的目标（站内模块编号 from，local 为站内模块，否则为链接）
 */
public class PersonalServiceItemEntity implements Serializable {

    private int id;
    private String name;
    private String ico;
    /**
     * A second icon string, set independently of ico.
     */
    private String big_ico;
    /**
     * An int rather than a boolean; nothing here limits it to 0 or 1.
     */
    private int recommend;
    private String from;
    /**
     * Decides how from is read; the getter is named getLocal rather than isLocal despite the
     * boolean type.
     */
    private boolean local;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getBig_ico() {
        return big_ico;
    }

    public void setBig_ico(String big_ico) {
        this.big_ico = big_ico;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }
}
