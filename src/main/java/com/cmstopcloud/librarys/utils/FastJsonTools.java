/*
 * Wraps fastjson to parse JSON text into the given class and to write any object out as JSON.
 */
package com.cmstopcloud.librarys.utils;

import com.alibaba.fastjson.JSON;

/**
 * JSON 与实体之间的转换（fastjson）
 */
public class FastJsonTools {

    public static <T> T createJsonBean(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static String createJsonString(Object object) {
        return JSON.toJSONString(object);
    }
}
