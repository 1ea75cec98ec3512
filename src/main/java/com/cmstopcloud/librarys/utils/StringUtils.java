/*
 * Treats null, empty and whitespace-only strings alike as empty.
 */
package com.cmstopcloud.librarys.utils;

public class StringUtils {

    /** null、空串或只有空白 */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
