package com.drabetro.ctmediacloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.ctmediacloud.base.CmsException;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The CMS client: each method sends one request to the configured base URL, reads the answer's
 * envelope ({"state":true,"code":"200","message":"ok","data":{...}}), maps its data into the class the
 * caller gives and delivers it to the subscriber on the main thread.
 */
public class CTMediaCloudRequest {

    public static final int CONNECT_TIMEOUT = 10_000;
    public static final int READ_TIMEOUT = 15_000;

    private static final CTMediaCloudRequest INSTANCE = new CTMediaCloudRequest();

    private volatile String baseUrl = "";
    private volatile int readTimeout = READ_TIMEOUT;

    public static CTMediaCloudRequest getInstance() {
        return INSTANCE;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    /** For tests of slow servers. */
    void setReadTimeout(int millis) {
        readTimeout = millis;
    }

    /** The site's menus (the start screen's list). */
    public <T> OpenCmsClient requestMenu(Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("GET", "menu", params(), clazz, subscriber);
    }

    /** A page of live rooms. */
    public <T> OpenCmsClient liveList(int page, int pageSize, Class<T> clazz, CmsSubscriber<T> subscriber) {
        return request("GET", "live/list", params("page", page, "size", pageSize), clazz, subscriber);
    }

    private static Map<String, String> params(Object... namesAndValues) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            if (namesAndValues[i + 1] != null) {
                params.put(String.valueOf(namesAndValues[i]), String.valueOf(namesAndValues[i + 1]));
            }
        }
        return params;
    }

    private <T> OpenCmsClient request(String method, String path, Map<String, String> params,
                                      Class<T> clazz, Subscriber<T> subscriber) {
        return new OpenCmsClient(Observable.fromCallable(() -> fetch(method, path, params, clazz))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    private <T> T fetch(String method, String path, Map<String, String> params, Class<T> clazz) throws Exception {
        String query = encode(params);
        boolean post = "POST".equals(method);
        URL url = new URL(baseUrl + path + (post || query.isEmpty() ? "" : "?" + query));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(readTimeout);
            connection.setRequestMethod(method);
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(query.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " " + connection.getResponseMessage() + " for " + path);
            }
            String body;
            try (InputStream in = connection.getInputStream()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            return unwrap(path, body, clazz);
        } finally {
            connection.disconnect();
        }
    }

    private static <T> T unwrap(String path, String body, Class<T> clazz) throws IOException, CmsException {
        JSONObject envelope;
        T data;
        try {
            envelope = JSON.parseObject(body);
            if (envelope == null) {
                throw new IOException("empty answer for " + path);
            }
            data = envelope.getBooleanValue("state") ? envelope.getObject("data", clazz) : null;
        } catch (RuntimeException e) {
            throw new IOException("bad JSON for " + path + ": " + e.getMessage(), e);
        }
        if (!envelope.getBooleanValue("state")) {
            throw new CmsException(envelope.getString("code"), envelope.getString("message"));
        }
        return data;
    }

    private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return query.toString();
    }
}
