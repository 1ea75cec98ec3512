/*
 * Takes a snapshot of device, network, locale and app properties once, in the constructor. It
 * stores them under short keys in the map itself, so it can be merged straight into event
 * parameters.
 */
package com.calbedor.ta.core;

import android.content.Context;
import android.os.Build;

import com.calbedor.ta.core.util.AppUtil2;
import com.calbedor.ta.core.util.NetworkUtil;
import com.calbedor.ta.core.util.OsVersion;
import com.calbedor.ta.core.util.SystemUtil;

import java.util.HashMap;
import java.util.Locale;

public class DeviceInfo extends HashMap<String, Object> implements FieldAliases {
    DeviceInfo(Context context) {
        // With no context the map stays empty, so callers that merge it add no device fields.
        if (context == null) return;

    put("nt", NetworkUtil.networkType(context));
    put("ip", NetworkUtil.ipAddress(context));
    put("carrier", NetworkUtil.carrier(context));
    put("os", "Android");
    put("ov",
        OsVersion.getInstance().getName(Build.VERSION.SDK_INT));
    put("sv", "2.0.0");
    put("sw", SystemUtil.screenWidth());
    put("sh", SystemUtil.screenHeight());
    Locale locale = SystemUtil.getLocale(context);
    put("lang", locale.getLanguage());
    put("country", locale.getCountry());
    put("an", AppUtil2.appName(context));
    put("av", AppUtil2.appVersion(context));
    put("bid", AppUtil2.bundleId(context));
    put("tz", AppUtil2.timeZone());
    put("jb", SystemUtil.isJailbroken());
    put("dm", Build.MODEL);
  }
}
