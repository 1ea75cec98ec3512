/*
 * Provides lazy, process-wide factories for the event store, runtime config, HTTP uploader and API
 * client. Each is built on first call with double-checked locking on its own class object. The
 * store and the API client read AppContext, so init must run before their first use.
 */
package com.calbedor.ta.core;

import android.content.Context;

import com.calbedor.ta.SdkConfig;
import com.calbedor.ta.a.http.HttpClient;

public class Services {
  private static EventStore eventStore;
  private static RuntimeConfig config;
  private static HttpClient uploader;
  private static ApiClient apiClient;

  public static EventStore getEventStore() {
    if (eventStore != null) return eventStore;
    synchronized(EventStore.class) {
      if (eventStore == null) {
        eventStore = new TaEventDatabase(AppContext.getInstance().getAppContext());
      }
    }
    return eventStore;
  }

  public static RuntimeConfig getConfig() {
    if (config != null) return config;
    synchronized (RuntimeConfig.class) {
      if (config == null) {
        // The runtime config is backed by an UploadThread instance.
        config = new UploadThread();
      }
    }
    return config;
  }

  static HttpClient getUploader() {
    if (uploader != null) return uploader;
    synchronized (HttpClient.class) {
      if (uploader == null) {
        uploader = new HttpClient();
      }
    }
    return uploader;
  }

  public static ApiClient getApiClient() {
    if (apiClient != null) return apiClient;
    synchronized (ApiClient.class) {
      if (apiClient == null) {
        // The server URL is captured once, when the client is built; later changes do not reach
        // this client.
        apiClient = new TaRestClient(AppContext.getInstance().getServerUrl());
      }
    }
    return apiClient;
  }

  static void init(Context context, SdkConfig config) {
    AppContext.init(context, config);
  }
}
