/*
 * Reports connectivity to the page as networkGetInfo: the connected flag as state, and a type of
 * none, wifi or mobile.
 */
package com.drabetro.cloud.jssdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import java.util.Collections;

/**
 * 网页要网络状态：是否连着，wifi 还是移动网络
 */
public class NetworkHandler {

    private final Activity activity;
    private final Handler handler;

    public NetworkHandler(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void sendNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        // Any connected network that is not Wi-Fi is reported as mobile; the type map is always
        // sent, even when there is no connection.
        String type = !connected ? "none" : info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        JsSdkAnswer.sendState(handler, "networkGetInfo", connected, Collections.singletonMap("type", type));
    }
}
