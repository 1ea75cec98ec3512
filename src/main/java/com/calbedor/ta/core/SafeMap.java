/*
 * String-keyed map whose typed getters return false, 0, 0d or 0L when a key is missing or holds a
 * different boxed type.
 */
package com.calbedor.ta.core;

import java.util.HashMap;

public class SafeMap extends HashMap<String, Object> {
    protected boolean getSafeBoolean(String key) {
        Object value = get(key);
        if (value == null || !(value instanceof Boolean)) return false;
        return (Boolean) value;
    }

  protected double getSafeDouble(String key) {
    Object value = get(key);
    if (value == null || !(value instanceof Double)) return 0d;
    return (Double) value;
  }

  protected int getSafeInt(String key) {
    Object value = get(key);
    if (value == null || !(value instanceof Integer)) return 0;
    return (Integer) value;
  }

  protected long getSafeLong(String key) {
    Object value = get(key);
    // Only an exact Long matches; an Integer stored under the key returns 0L, not its value.
    if (value == null || !(value instanceof Long)) return 0L;
    return (Long) value;
  }

  /**
   * Any non-null value is converted to text with toString; only a missing or null value gives
   * null.
   */
  protected String getSafeString(String key) {
    Object value = get(key);
    if (value == null) return null;
    return value.toString();
  }
}
