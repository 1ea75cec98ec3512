/*
 * Account holder with a fixed uid, a settable name and a map of extra values. name(String) and
 * addExtra return this, so setup can be chained, as in new TRSUserAccount(id).name(n).addExtra(k,
 * v).
 */
package com.calbedor.ta.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户账号: uid、昵称及额外信息
 */
public class TRSUserAccount {
    private final String uid;
    private String name;
    private final Map<String, Object> extras = new HashMap<>();

    public TRSUserAccount(String uid) {
        this.uid = uid;
    }

    public String uid() {
        return uid;
    }

    public String name() {
        return name;
    }

    public TRSUserAccount name(String name) {
        this.name = name;
        return this;
    }

    public TRSUserAccount addExtra(String key, Object value) {
        // A repeated key replaces the earlier value, as HashMap.put does.
        extras.put(key, value);
        return this;
    }

    /**
     * Returns the live map, so a caller's changes show up in this account.
     */
    public Map<String, Object> extras() {
        return extras;
    }
}
