/*
 * Sends POST requests with HttpURLConnection, either synchronously through execute or on a new
 * background thread through post, which reports to a Callback. Both paths share openConnection,
 * which sets five-second connect and read timeouts, copies any given headers and, when a body is
 * present, writes its content as UTF-8 under its Content-Type. The response code is then read and
 * the connection's input stream is wrapped in an HttpResponse, whose body the caller reads later.
 */
package com.calbedor.ta.a.http;

import com.calbedor.ta.core.util.Logger2;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class HttpClient {

    /**
     * Both methods run on the worker thread started by post, not on the caller's thread; an
     * exception thrown from onResponse, including JSONException, is handed to onFailure.
     */
    public static interface Callback {

        void onResponse(HttpURLConnection conn, HttpResponse response) throws JSONException;

        void onFailure(Exception e);
    }

    private HttpURLConnection openConnection(String url, Map<String, String> headers,
                                              RequestBody body) throws IOException {
        URL httpUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setReadTimeout(5 * 1000);
        conn.setRequestMethod("POST");
        conn.setDoInput(true);
        if (headers != null) {
            Set<Map.Entry<String, String>> set = headers.entrySet();
            for (Map.Entry<String, String> entry : set) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        // Setting doOutput and writing the body must happen before the response code is read,
        // because reading it sends the request.
        if (body != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", body.getContentType());
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(body.content());
            writer.flush();
            writer.close();
            os.close();
        }
        return conn;
    }

    public void post(final String url, final Map<String, String> headers,
                      final RequestBody body, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    HttpURLConnection conn = openConnection(url, headers, body);
                    // HttpURLConnection's getInputStream throws for error statuses such as 404, so
                    // those replies reach onFailure rather than onResponse.
                    int code = conn.getResponseCode();

                    if (callback != null) {
                        HttpResponse response = new HttpResponse(code, conn.getInputStream());
                        callback.onResponse(conn, response);
                    }
                } catch (Exception e) {

                    if (callback != null) {
                        callback.onFailure(e);
                    }
                    // Failures are logged whether or not a callback was given.
                    Logger2.debug("post()",e);
                }
            }
        }).start();

    }

    /**
     * Blocks the calling thread and throws on connection errors; the same getInputStream behaviour
     * for error statuses applies here.
     */
    public HttpResponse execute(String url, Map<String, String> headers, RequestBody body) throws IOException {
        HttpURLConnection conn = openConnection(url, headers, body);
        int code = conn.getResponseCode();
        return new HttpResponse(code, conn.getInputStream());
    }
}
