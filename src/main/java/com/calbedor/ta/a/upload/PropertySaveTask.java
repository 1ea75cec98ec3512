/*
 * Saves a page event by adding the duration under dur to the supplied parameters, renaming keys
 * that have an entry in FieldAliases, and handing the same map to SaveTask to store.
 */
package com.calbedor.ta.a.upload;

import com.calbedor.ta.core.FieldAliases;
import com.calbedor.ta.core.PageEventParams;
import com.calbedor.ta.core.UserInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PropertySaveTask extends SaveTask {

    private PageEventParams properties;

    private long duration;

    public PropertySaveTask(UserInfo userInfo, PageEventParams properties, long duration) {
        super(userInfo);
        this.properties = properties;
        this.duration = duration;
    }

    @Override
    protected Map<String, Object> buildData(UserInfo userInfo) {
        // Writes into the caller's properties map rather than a copy.
        properties.put("dur", duration);
        applyFieldAliases(properties);
        return properties;
    }

    // Replaces keys that have an alias with the aliased key.
    private void applyFieldAliases(Map<String, Object> data) {
        if (data == null) return;
        // Renamed pairs are collected separately and added after the loop, since putting into data
        // while iterating it would throw ConcurrentModificationException.
        Map<String, Object> map = new HashMap<>();

        Iterator<Map.Entry<String, Object>> iterator = data.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            if (FieldAliases.FIELD_ALIASES.containsKey(entry.getKey())) {
                map.put(FieldAliases.FIELD_ALIASES.get(entry.getKey()), entry.getValue());
                // Removing through the iterator is the permitted way to drop an entry mid-loop;
                // with an alias from a to b, {a:1} becomes {b:1}.
                iterator.remove();
            }
        }

        // If the target key already exists, the renamed value overwrites it.
        data.putAll(map);
    }
}
