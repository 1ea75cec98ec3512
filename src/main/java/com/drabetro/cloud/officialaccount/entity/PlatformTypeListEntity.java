/*
 * Serializable list of categories, each holding an id, a name and its own list of
 * PlatformDetailEntity accounts. The category type is nested one level as a static inner class.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 公号的分类，各带其公号（已标出当前会员是否已订阅）
 */
public class PlatformTypeListEntity implements Serializable {

    private List<PlatformTypeEntity> list;

    public List<PlatformTypeEntity> getList() {
        return list;
    }

    public void setList(List<PlatformTypeEntity> list) {
        this.list = list;
    }

    /**
     * Static, so instances are built without an outer PlatformTypeListEntity; it stays
     * Serializable because the outer list holds it.
     */
    public static class PlatformTypeEntity implements Serializable {

        private String id;
        private String name;
        /**
         * May be null until set; nothing here checks that it is non-empty.
         */
        private List<PlatformDetailEntity> accounts;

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

        public List<PlatformDetailEntity> getAccounts() {
            return accounts;
        }

        public void setAccounts(List<PlatformDetailEntity> accounts) {
            this.accounts = accounts;
        }
    }
}
