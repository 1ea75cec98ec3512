/*
 * Turns incoming deep-link URIs into a Bundle and then acts on that Bundle, opening a news detail
 * or a menu container screen. parseDeepLink writes the keys "host", "newItem" and "MenuEntity",
 * and dispatchIntent reads those same keys from an intent's extras. So a caller parses first, puts
 * the Bundle into an intent, and then dispatches it. copyTvBroadcastIntent is a separate helper
 * that copies two TV broadcast extras into a fresh intent.
 */
package com.drabetro.cloud.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.drabetro.cloud.activities.FindNewsContainersActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.cmstopcloud.librarys.utils.FastJsonTools;

import java.net.URLDecoder;

public class DeepLinkHelper {

    public static boolean handled;

    /**
     * Does nothing when there are no extras or the host is unknown. For "newsdetail" it needs a
     * non-null newItem. For "app" it opens FindNewsContainersActivity with the menu entity passed
     * on under the same key.
     */
    public static void dispatchIntent(Context context, Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        String host = bundle.getString("host");
        if ("newsdetail".equals(host)) {
            NewItem newItem = (NewItem) bundle.getSerializable("newItem");
            if (newItem != null) {
                Intent newIntent = new Intent();
                // FLAG_ACTIVITY_NEW_TASK lets the screen be started from a context that is not an
                // Activity, such as the application context.
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityUtils.startNewsDetailActivity(context, newIntent, new Bundle(), newItem, false);
            }
        } else if ("app".equals(host) && bundle.getSerializable("MenuEntity") != null) {
            MenuEntity menuEntity = (MenuEntity) bundle.getSerializable("MenuEntity");
            Intent newIntent = new Intent(context, FindNewsContainersActivity.class);
            newIntent.putExtra("MenuEntity", menuEntity);
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(newIntent);
        }
    }

    /**
     * Always returns a Bundle and never null. It stays empty when there is no data URI, when the
     * scheme differs from the app's own scheme, or when there is no query string.
     */
    public static Bundle parseDeepLink(Intent intent) {
        Bundle bundle = new Bundle();
        if (intent == null || intent.getData() == null) {
            return bundle;
        }
        Uri uri = intent.getData();
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String params = uri.getQuery();
        if (!"com.xjmty.kepingxian".equals(scheme)) {
            return bundle;
        }
        if (TextUtils.isEmpty(params)) {
            return bundle;
        }
        String target = scheme + "://" + host + "?params=";
        // The host is stored before any parsing, so if parsing fails the Bundle holds only the
        // host. dispatchIntent then finds no entity and starts nothing.
        bundle.putSerializable("host", host);
        if ("newsdetail".equals(host)) {
            try {
                String json = uri.toString().replace(target, "");
                NewItem newItem =
                        FastJsonTools.createJsonBean(URLDecoder.decode(json, "UTF-8"), NewItem.class);
                // An item with appid 3 and an empty content id gets "0", so later code receives a
                // non-empty id.
                if (newItem.getAppid() == 3 && TextUtils.isEmpty(newItem.getContentid())) {
                    newItem.setContentid("0");
                }
                bundle.putSerializable("newItem", newItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("app".equals(host)) {
            try {
                String json = uri.toString().replace(target, "");
                MenuEntity menuEntity =
                        FastJsonTools.createJsonBean(URLDecoder.decode(json, "UTF-8"), MenuEntity.class);
                bundle.putSerializable("MenuEntity", menuEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bundle;
    }

    /**
     * Copies only "itemEntity" and "class" into a new intent. If the source has no item entity, it
     * returns an empty intent. The class string is copied even when it is null.
     */
    public static Intent copyTvBroadcastIntent(Intent intent) {
        Intent newIntent = new Intent();
        if (intent != null && intent.getSerializableExtra("itemEntity") != null) {
            TvBroadcastItemEntity item = (TvBroadcastItemEntity)
                    intent.getSerializableExtra("itemEntity");
            String liveClass = intent.getStringExtra("class");
            newIntent.putExtra("itemEntity", item);
            newIntent.putExtra("class", liveClass);
        }
        return newIntent;
    }
}
