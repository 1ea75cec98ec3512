/*
 * Reports network facts: the active connection's type name, the first non-loopback IPv4 address in
 * the interface list, and the mobile operator name.
 */
package com.calbedor.ta.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtil {

    /**
     * 网络类型: WIFI, MOBILE, ETHERNET ... 无网络时为 NONE
     */
    public static String networkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager, no active network or an unconnected network all give
        // NONE.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return "NONE";
        return info.getTypeName();
    }

    /**
     * 本机第一个非回环的 IPv4 地址
     */
    public static String ipAddress(Context context) {
        try {
            // Interfaces and addresses are scanned in the order returned, and the first match
            // wins. IPv6 and loopback addresses are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is logged and gives an empty string, the same as finding no match.
            Logger2.warn("ipAddress()", e);
        }
        return "";
    }

    public static String carrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // An empty string when there is no telephony service.
        return tm == null ? "" : tm.getNetworkOperatorName();
    }
}
