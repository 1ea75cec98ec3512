package com.drabetro.cloud.activities;

import android.app.Activity;

/**
 * 电视、广播（extra "type"：1 直播，0 点播）
 */
public class TvBroadcastActivity extends Activity {
}
