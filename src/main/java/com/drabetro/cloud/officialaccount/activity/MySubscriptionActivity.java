package com.drabetro.cloud.officialaccount.activity;

import android.app.Activity;

/**
 * 我的订阅
 */
public class MySubscriptionActivity extends Activity {
}
