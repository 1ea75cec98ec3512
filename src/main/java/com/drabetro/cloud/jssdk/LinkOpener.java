/*
 * Opens a URL asked for by the web page in a new LinkActivity, passing it as the url extra.
 */
package com.drabetro.cloud.jssdk;

import android.app.Activity;
import android.content.Intent;

import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.drabetro.cloud.activities.LinkActivity;

/**
 * 网页要求打开一个链接：在网页界面打开
 */
public class LinkOpener {

    private final Activity activity;

    public LinkOpener(Activity activity) {
        this.activity = activity;
    }

    public void openLink(String url) {
        Intent intent = new Intent(activity, LinkActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
        // Applies the transition right after startActivity, using mode 0 as AnimationUtil defines
        // it.
        AnimationUtil.setActivityAnimation(activity, 0);
    }
}
