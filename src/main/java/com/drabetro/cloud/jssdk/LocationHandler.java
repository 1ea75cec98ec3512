/*
 * Answers the page's location request with the first last-known fix found among enabled providers,
 * sent through JsSdkAnswer as locationGetInfo, and opens a geo: URI to show a place on a map. No
 * new fix is requested, so the answer can be stale or missing.
 */
package com.drabetro.cloud.jssdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 网页要位置：最近一次定位（没有时 state 为 false）；在地图上显示一个地点
 */
public class LocationHandler {

    private final Activity activity;
    private final Handler handler;

    public LocationHandler(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void sendLocationInfo() {
        Location location = lastKnownLocation();
        // With no fix, data stays null, so the answer has state false and no data key.
        Map<String, Object> data = null;
        if (location != null) {
            data = new LinkedHashMap<>();
            data.put("latitude", location.getLatitude());
            data.put("longitude", location.getLongitude());
        }
        JsSdkAnswer.sendState(handler, "locationGetInfo", location != null, data);
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Providers are tried in the order getProviders returns them; the first non-null fix
            // wins, even if a later provider holds a newer one. A SecurityException ends the
            // search with no location.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException noPermission) {
            // no location permission: no location
        }
        return null;
    }

    public void showMap(double latitude, double longitude, String address) {
        // Example: 1.5, 2.5 and the address Park give geo:1.5,2.5?q=1.5,2.5(Park); encoding keeps
        // spaces and brackets in the address from breaking the URI.
        Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + "(" + Uri.encode(address) + ")");
        // Throws ActivityNotFoundException if no installed app handles geo: URIs.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
