/*
 * Receives each recorded app lifecycle event; LifecycleTracker calls handleEvent once per event.
 */
package com.calbedor.ta.core;

import com.calbedor.ta.entity.TRSAppEvent;

public interface EventSink {
  void handleEvent(TRSAppEvent event);
}
