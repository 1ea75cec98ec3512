/*
 * Tracks named in-flight items with their start time and remembers which key was removed last.
 * Each new entry records that last key as its source, which links entries to the item finished
 * before them.
 */
package com.calbedor.ta.core;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PendingEvents {
  private Map<String, PendingEntry> pending = Collections.synchronizedMap(new HashMap<String, PendingEntry>());

  private String lastKey = "";

  private boolean hasPending(String key) {
    return !TextUtils.isEmpty(key) && pending.containsKey(key);
  }

  /**
   * Adding an existing key replaces its entry and timestamp; empty keys are ignored.
   */
  public synchronized void add(String key) {
    if (TextUtils.isEmpty(key)) return;
    pending.put(key, new PendingEntry(System.currentTimeMillis(), lastKey));
  }

  /**
   * lastKey changes only when the key was present.
   */
  synchronized PendingEntry remove(String key) {
    if (!hasPending(key)) return null;
    lastKey = key;
    return pending.remove(key);
  }

  synchronized String getLastKey() {
    return lastKey;
  }

  public static class PendingEntry {
    long timestamp;
    String sourceKey; // key of last event object

    public PendingEntry(long timestamp, String sourceKey) {
      this.timestamp = timestamp;
      this.sourceKey = sourceKey;
    }
  }
}
