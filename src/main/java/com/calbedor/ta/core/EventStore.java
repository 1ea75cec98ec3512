/*
 * Contract for a persistent event queue: insert a parameter map to get an id, read up to max
 * records, then delete those records by id.
 */
package com.calbedor.ta.core;

import java.util.Map;

public interface EventStore {
  class EventRecord{
    long id;
    String payload;

    EventRecord(long id, String payload) {
      this.id = id;
      this.payload = payload;
    }

    public String getPayload() {
      return payload;
    }

    public long getId() {
      return id;
    }
  }

  long insertEvent(Map<String, Object> params);
  int deleteEvents(long[] ids);
  EventRecord[] queryEvents(int max);
}
