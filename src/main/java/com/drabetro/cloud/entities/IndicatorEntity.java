/*
 * Holds the channel tree: a list of root categories, each with its child channels, and a separate
 * list of recommended channels, all children being MenuChildEntity.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 频道分类：各分类（根频道）下的子频道，及推荐的频道
 */
public class IndicatorEntity implements Serializable {

    private List<Indicator> list;
    private List<MenuChildEntity> recommend;

    public List<Indicator> getList() {
        return list;
    }

    public void setList(List<Indicator> list) {
        this.list = list;
    }

    public List<MenuChildEntity> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<MenuChildEntity> recommend) {
        this.recommend = recommend;
    }

    /**
     * Indicator is an inner, non-static class, so each instance holds a reference to an enclosing
     * IndicatorEntity. Creating one directly needs an outer instance, as in outer.new Indicator(),
     * and serializing an Indicator also serializes that outer object.
     */
    public class Indicator implements Serializable {
        private int id;
        private String name;
        private List<MenuChildEntity> children;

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

        public List<MenuChildEntity> getChildren() {
            return children;
        }

        public void setChildren(List<MenuChildEntity> children) {
            this.children = children;
        }
    }
}
