/*
 * Describes an outgoing request body as a content type plus the string returned by content().
 * create wraps a fixed string, and Builder collects URL-encoded name and value pairs into a
 * FormBody.
 */
package com.calbedor.ta.a.http;

import android.text.TextUtils;

import com.calbedor.ta.core.util.Logger2;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public abstract class RequestBody {

    private String contentType;

    public RequestBody(String contentType) {
        this.contentType = contentType;
    }

    /**
     * 获取指定内容的RequestBody
     */
    public static RequestBody create(String contentType, final String content) {
        // The anonymous subclass returns the captured string each time content() is called.
        return new RequestBody(contentType) {

            @Override
            public String content() {
                return content;
            }
        };
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * body真正的数据内容
     */
    public abstract String content();

    /**
     * Keeps two lists in step so FormBody can join the entries at each index.
     */
    public static final class Builder {

        private List<String> names;
        
        private List<String> values;

        public Builder() {
            names = new ArrayList<>();
            values = new ArrayList<>();
        }

        public Builder add(String name, String value) {
            // Null or empty names are skipped silently; a null value becomes an empty string, so
            // add("k", null) yields k=.
            if (TextUtils.isEmpty(name)) {
                return this;
            }

            try {
                // Encoding is UTF-8, so a name a b is stored as a+b and an ampersand as %26.
                names.add(URLEncoder.encode(name, "UTF-8"));
                values.add(URLEncoder.encode((value == null ? "" : value), "UTF-8"));
            } catch (Exception e) {
                Logger2.debug("addHeader(String name, String value)",e);
            }
            return this;
        }

        public RequestBody build() {
            // The builder's own lists are handed over, so pairs added after build also appear in
            // the built body.
            FormBody body = new FormBody();
            body.setNames(names);
            body.setValues(values);
            return body;
        }
    }
}
