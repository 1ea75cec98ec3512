/*
 * Pairs an HTTP status code with a body whose stream is read into a string on first request and
 * cached afterwards. toString also reads the body, so logging a response consumes its stream.
 */
package com.calbedor.ta.a.http;

import android.text.TextUtils;

import com.calbedor.ta.core.util.Logger2;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class HttpResponse {

    private int code;

    private ResponseBody body;

    HttpResponse(int code, InputStream in) {
        this.code = code;
        this.body = new ResponseBody(in);
    }

    public boolean isSuccessful() {
        // Only exactly 200 counts; other 2xx codes such as 204 are reported as unsuccessful.
        return this.code == 200;
    }

    public int getCode() {
        return this.code;
    }

    public ResponseBody getBody() {
        return this.body;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "{code: %d, body:%s}", code, body.string());
    }


    public static class ResponseBody {

        private InputStream stream;

        private String cachedString;

        public ResponseBody(InputStream stream) {
            this.stream = stream;
        }

        public String string() {
            // A null stream yields an empty string instead of an error.
            if (stream == null) {
                return "";
            }
            // An empty cached string is not treated as cached, so an empty body is read again from
            // the already-closed stream on each call.
            if (!TextUtils.isEmpty(cachedString)) {
                return cachedString;
            }

            try {
                StringBuffer sb = new StringBuffer();
                // The reader uses the platform default charset.
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Line breaks are dropped: a body of lines a and b comes back as ab.
                    sb.append(line);
                }
                stream.close();
                cachedString = sb.toString();
                return cachedString;
            } catch (Exception e) {
                Logger2.debug("Body.string()", e);
            }
            // Read failures are logged and give an empty string.
            return "";
        }
    }
}
