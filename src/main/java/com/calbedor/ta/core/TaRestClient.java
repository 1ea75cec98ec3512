/*
 * Builds the SDK's HTTP requests against one base URL. The device id, user account and self-debug
 * data go as form posts, and event batches go as a JSON body. All four calls go through the shared
 * uploader from Services. The device id, account and event calls wait for and return the response,
 * while sendSelfDebug posts and reports through its callback.
 */
package com.calbedor.ta.core;

import com.calbedor.ta.a.http.HttpClient;
import com.calbedor.ta.a.http.HttpResponse;
import com.calbedor.ta.a.http.RequestBody;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TaRestClient implements ApiClient {

    private String baseUrl;

    public TaRestClient(String baseUrl) {
        // Adds a trailing slash when it is missing so that paths can be appended directly. For
        // example, "host/api" becomes "host/api/", and "host/api/" stays as is. A null baseUrl
        // throws here.
        this.baseUrl = baseUrl + ((baseUrl.lastIndexOf("/") == baseUrl.length() - 1) ? "" : "/");
    }

    @Override
    public HttpResponse sendDeviceId(long mpId, String wmDeviceId,
                                               String osVersion, String sdkVersion,
                                               String oldDeviceId, String deviceId) throws IOException {

        String url = baseUrl + "openapi/appDeviceId";
        final RequestBody.Builder bodyBuilder = new RequestBody.Builder();
        // mpId is sent as its decimal text.
        bodyBuilder.add("mpId", "" + mpId);
        bodyBuilder.add("wmDeviceId", wmDeviceId);
        bodyBuilder.add("deviceId", deviceId);
        bodyBuilder.add("oldDeviceId", oldDeviceId);
        bodyBuilder.add("osVersion", osVersion);
        bodyBuilder.add("sdkVersion", sdkVersion);

        final RequestBody formBody = bodyBuilder.build();
        Map<String, String> headers = new HashMap<>(1);
        // x-ta-sdk-ticket carries the current time in epoch milliseconds as a decimal string, set
        // fresh for each request.
        headers.put("x-ta-sdk-ticket", Long.toString(System.currentTimeMillis()));

        return Services.getUploader().execute(url, headers, formBody);
    }

    @Override
    public HttpResponse uploadEvents(String data) throws IOException {
        Map<String, String> headers = new HashMap<>(1);
        // The app key header is read from AppContext on each upload, so it follows whatever key
        // AppContext holds at that moment.
        headers.put("TAAPPKEY", AppContext.getInstance().getAppKey());
        return Services.getUploader().execute(baseUrl + "ta", headers,
                RequestBody.create("text/json", data));
    }

    @Override
    public void sendSelfDebug(long mpId, String wmDeviceId, String deviceModel, String deviceName, HttpClient.Callback callback) {
        String url = baseUrl + "tadebug/appShakeData";
        final RequestBody.Builder bodyBuilder = new RequestBody.Builder();
        bodyBuilder.add("mpId", "" + mpId);
        bodyBuilder.add("wmDeviceId", wmDeviceId);
        bodyBuilder.add("deviceModel", deviceModel);
        bodyBuilder.add("deviceName", deviceName);

        final RequestBody formBody = bodyBuilder.build();

        // No headers are sent, and the result arrives through callback instead of being returned.
        Services.getUploader().post(url, null, formBody, callback);
    }

    @Override
    public HttpResponse sendUserAccount(long mpId, String wmDeviceId,
                                    String uidstr, String userName,
                                    String extraInfo) throws IOException {

        String url = baseUrl + "openapi/appLoginUserInfo";
        final RequestBody.Builder bodyBuilder = new RequestBody.Builder();
        bodyBuilder.add("mpId", "" + mpId);
        bodyBuilder.add("wmDeviceId", wmDeviceId);
        bodyBuilder.add("uidstr", uidstr);
        bodyBuilder.add("userName", userName);
        bodyBuilder.add("extraInfo", extraInfo);

        final RequestBody formBody = bodyBuilder.build();
        Map<String, String> headers = new HashMap<>(1);
        headers.put("x-ta-sdk-ticket", Long.toString(System.currentTimeMillis()));

        return Services.getUploader().execute(url, headers, formBody);
    }

}
