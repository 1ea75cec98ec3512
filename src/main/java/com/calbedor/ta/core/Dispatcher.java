/*
 * Receives custom, page-end, account and app events, and device-id sends. As a ConfigListener it
 * also gets config changes, and it is marked as a Feature.
 */
package com.calbedor.ta.core;

import com.calbedor.ta.SdkConfig;
import com.calbedor.ta.entity.TRSAccountEventType;
import com.calbedor.ta.entity.TRSAppEvent;
import com.calbedor.ta.entity.TRSUserAccount;

public interface Dispatcher extends ConfigListener, Feature {
  void onCustomEvent(PageEventParams params);
  void onPageEnd(PageEventParams params, long duration);
  void onAccountEvent(TRSAccountEventType eventType, TRSUserAccount account);
  void onAppEvent(TRSAppEvent event);
  void sendDeviceId(SdkConfig config);
}
