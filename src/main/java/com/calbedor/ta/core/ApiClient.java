/*
 * Network calls for the tracker. Three blocking calls return the HttpResponse and may throw
 * IOException, while sendSelfDebug reports its outcome through an HttpClient.Callback instead.
 */
package com.calbedor.ta.core;

import com.calbedor.ta.a.http.HttpClient;
import com.calbedor.ta.a.http.HttpResponse;

import java.io.IOException;

public interface ApiClient {
  HttpResponse sendUserAccount(long mpId, String uuid, String uid, String name, String extras)
      throws IOException;

  HttpResponse sendDeviceId(long mpId, String uuid, String osVersion, String sdkVersion, String oldDeviceId,
       String deviceId) throws IOException;

  HttpResponse uploadEvents(String data) throws IOException;

  void sendSelfDebug(long mpId, String uuid, String model, String name, HttpClient.Callback callback);
}
