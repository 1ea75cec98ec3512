package com.drabetro.cloud.officialaccount.activity;

import android.app.Activity;

/**
 * 公号文章详情（extra "contentid"、"pageSource"）
 */
public class PlatformNewsDetailActivity extends Activity {
}
