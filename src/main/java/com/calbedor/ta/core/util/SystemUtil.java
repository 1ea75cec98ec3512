/*
 * Static device facts: system screen size, current locale, a root check against known su paths, a
 * device name with a model fallback, and an MD5 machine code.
 */
package com.calbedor.ta.core.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.security.MessageDigest;
import java.util.Locale;

public class SystemUtil {

    public static int screenWidth() {
        // System resources give the display metrics without needing an app context.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int screenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static Locale getLocale(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // From Android N the first locale of the list is used; earlier versions have only the
        // single locale field.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? config.getLocales().get(0) : config.locale;
    }

    /**
     * 是否已 root
     */
    public static boolean isJailbroken() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};
        for (String path : paths) {
            // True at the first path that exists; if none is present the result is false.
            if (new File(path).exists()) return true;
        }
        return false;
    }

    /**
     * 用户给设备起的名字, 没有时取型号
     */
    public static String getDeviceName(Context context) {
        String name = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
        // An empty or null setting falls back to Build.MODEL.
        return TextUtils.isEmpty(name) ? Build.MODEL : name;
    }

    /**
     * 机器码: 设备硬件信息与 ANDROID_ID 的 MD5
     */
    public static String getMachineCode(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The four fields are joined with | before hashing, so the same device gives the same code
        // each time.
        String source = Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.BOARD + "|" + androidId;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns a negative byte into 0..255, so %02x always writes two hex
                // digits; byte -1 gives ff. The 16 digest bytes make 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any exception is logged and gives an empty string.
            Logger2.warn("getMachineCode()", e);
            return "";
        }
    }
}
