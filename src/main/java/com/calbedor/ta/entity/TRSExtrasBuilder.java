/*
 * Fluent builder that stores custom event parameters under fixed se_ keys in a map. build hands
 * out a copy of that map.
 */
package com.calbedor.ta.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义事件的参数; 保存时按 FieldAliases 换成采集服务的短字段名
 */
public class TRSExtrasBuilder {
    private final Map<String, Object> extras = new HashMap<>();

    /**
     * Setting the same field twice keeps the last value, and null values are stored as given.
     */
    private TRSExtrasBuilder put(String key, Object value) {
        extras.put(key, value);
        return this;
    }

    public TRSExtrasBuilder eventName(String eventName) {
        return put("se_name", eventName);
    }

    public TRSExtrasBuilder pageType(String pageType) {
        return put("se_pageType", pageType);
    }

    public TRSExtrasBuilder objectType(String objectType) {
        return put("se_objectType", objectType);
    }

    public TRSExtrasBuilder objectID(String objectID) {
        return put("se_objectID", objectID);
    }

    public TRSExtrasBuilder objectName(String objectName) {
        return put("se_objectShortName", objectName);
    }

    public TRSExtrasBuilder selfObjectID(String selfObjectID) {
        return put("se_selfObjectID", selfObjectID);
    }

    public TRSExtrasBuilder classifyID(String classifyID) {
        return put("se_classID", classifyID);
    }

    public TRSExtrasBuilder classifyName(String classifyName) {
        return put("se_classShortName", classifyName);
    }

    public TRSExtrasBuilder number(int number) {
        // The int is boxed to Integer in the map.
        return put("se_objectAmount", number);
    }

    public TRSExtrasBuilder outerUrl(String outerUrl) {
        return put("se_ilurl", outerUrl);
    }

    public Map<String, Object> build() {
        // Returns a new HashMap, so later setter calls do not change maps already built, and
        // callers cannot change the builder's map.
        return new HashMap<>(extras);
    }
}
