package com.drabetro.cloud.officialaccount.activity;

import android.app.Activity;

/**
 * 公号详情（extra "accountid"）
 */
public class PublicPlatformDetailActivity extends Activity {
}
