/*
 * Holds process-wide identifiers copied from SdkConfig, plus the device id; init creates it once
 * and getInstance reads it. putCommonParams stamps those values and a lazily built DeviceInfo into
 * each outgoing parameter map.
 */
package com.calbedor.ta.core;

import android.content.Context;

import com.calbedor.ta.SdkConfig;
import com.calbedor.ta.core.util.DeviceIdUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AppContext {
    private static AppContext instance;

    private String serverUrl;
    private long mpId;
    private String appKey;
    private String uuid;
    private WeakReference<Context> appContext;
    private DeviceInfo deviceInfo;
    private String channel;

  /**
   * Null until init has run. putCommonParams and other callers dereference it, so init must come
   * first.
   */
  public static AppContext getInstance() {
        return instance;
    }

  String getServerUrl() {
        return serverUrl;
    }

  public long getMpId() {
        return mpId;
    }

  String getAppKey() {
        return appKey;
    }

  public String getUuid() {
        return uuid;
    }

  public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

  public Context getAppContext() {
        return appContext.get();
    }

  static void init(Context context, SdkConfig config) {
        synchronized (AppContext.class) {
            // The first call wins: later init calls with a different config leave the stored
            // values unchanged.
            if (instance == null) {
                instance = new AppContext();
                instance.uuid = DeviceIdUtil.getDeviceId(context);
                // Holds the application context weakly, so getAppContext can return null once it
                // is cleared.
                instance.appContext = new WeakReference<>(context.getApplicationContext());
                instance.appKey = config.getAppKey();
                instance.mpId = config.getMpId();
                instance.serverUrl = config.getServerUrl();
                instance.channel = config.getChannel();
            }
        }
    }

  public static void putCommonParams(Map<String, Object> params) {
    if (params == null) return;
    // Values come from the singleton, so calling this before init throws a NullPointerException.
    params.put("mpId", instance.mpId);
    params.put("uuid", instance.uuid);
    params.put("ak", instance.appKey);
    params.put("channel", instance.channel);
    // DeviceInfo is created on the first call rather than in init, and the lock stops two threads
    // from building it twice.
    synchronized (DeviceInfo.class) {
      if (instance.deviceInfo == null) {
        instance.deviceInfo = new DeviceInfo(instance.getAppContext());
      }
    }
    params.putAll(instance.deviceInfo);
  }
}
