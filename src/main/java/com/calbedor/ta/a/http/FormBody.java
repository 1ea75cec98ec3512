/*
 * Serializes parallel name and value lists as an application/x-www-form-urlencoded body, joining
 * pairs with equals signs and ampersands.
 */
package com.calbedor.ta.a.http;

import java.util.List;

public class FormBody extends RequestBody {


    private List<String> names;

    private List<String> values;

    public FormBody() {
        super("application/x-www-form-urlencoded");
    }


    void setNames(List<String> names) {
        this.names = names;
    }

    void setValues(List<String> values) {
        this.values = values;
    }


    @Override
    public String content() {
        StringBuffer sb = new StringBuffer();
        // The count comes from names alone, so values must hold at least as many entries or get(i)
        // throws.
        int len = names.size();
        for (int i = 0; i < len; i++) {
            sb.append(names.get(i))
                    .append("=")
                    .append(values.get(i));

            // The separator goes only between pairs: names [a, b] and values [1, 2] give a=1&b=2.
            if (i < len - 1) {
                sb.append("&");
            }
        }
        return sb.toString();
    }
}
