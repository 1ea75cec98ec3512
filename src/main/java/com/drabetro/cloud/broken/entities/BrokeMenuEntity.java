/*
 * Serializable list of categories plus the page source they were opened from, with each category
 * item carrying its own id, name and page source.
 */
package com.drabetro.cloud.broken.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 爆料的分类（list），及打开它的页面来源
 */
public class BrokeMenuEntity implements Serializable {

    /**
     * Null until set; callers must check before iterating.
     */
    private List<BrokeMenuItem> list;
    private String pageSource;

    public List<BrokeMenuItem> getList() {
        return list;
    }

    public void setList(List<BrokeMenuItem> list) {
        this.list = list;
    }

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    /** 一个分类：同 id 即同一分类 */
    public class BrokeMenuItem implements Serializable {

        private String id;
        private String name;
        private String pageSource;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPageSource() {
            return pageSource;
        }

        public void setPageSource(String pageSource) {
            this.pageSource = pageSource;
        }

        @Override
        public boolean equals(Object o) {
            // Equality uses only a non-null id, so an item whose id is null is unequal to every
            // object, including another null-id item; name and pageSource are ignored.
            return o instanceof BrokeMenuItem && id != null && id.equals(((BrokeMenuItem) o).id);
        }

        @Override
        public int hashCode() {
            // Hashes the same id that equals compares, with 0 for a null id, so items sharing an
            // id always share a hash code.
            return id == null ? 0 : id.hashCode();
        }
    }
}
