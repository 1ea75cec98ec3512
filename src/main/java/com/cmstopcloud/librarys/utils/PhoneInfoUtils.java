/*
 * Thin wrappers that return the device model and the OS release string from android.os.Build.
 */
package com.cmstopcloud.librarys.utils;

import android.os.Build;

/**
 * 手机的型号和系统版本
 */
public class PhoneInfoUtils {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVerison() {
        return Build.VERSION.RELEASE;
    }
}
