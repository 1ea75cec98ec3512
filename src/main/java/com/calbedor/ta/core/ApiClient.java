package com.calbedor.ta.core;

import com.calbedor.ta.a.http.HttpClient;
import com.calbedor.ta.a.http.HttpResponse;

import java.io.IOException;

public interface ApiClient {
  HttpResponse sendRequest(long items, String uuid, String model, String name, String from)
      throws IOException;

  HttpResponse sendRequestWithPayload(long items, String uuid, String model, String name, String from,
       String payload) throws IOException;

  HttpResponse fetchUrl(String url) throws IOException;

  void sendSelfDebug(long mpId, String uuid, String model, String name, HttpClient.Callback callback);
}
