package com.calbedor.ta.core;

import java.util.Map;

public interface EventStore {
  class EventRecord{
    long timestamp;
    String payload;

    EventRecord(long timestamp, String payload) {
      this.timestamp = timestamp;
      this.payload = payload;
    }

    public String getPayload() {
      return payload;
    }

    public long getTimestamp() {
      return timestamp;
    }
  }

  long insertEvent(Map<String, Object> params);
  int deleteEvents(long[] timestamps);
  EventRecord[] queryEvents(int max);
}
