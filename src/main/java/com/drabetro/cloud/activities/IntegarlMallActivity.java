package com.drabetro.cloud.activities;

import android.app.Activity;

/**
 * 积分商城（extra "name"、"pageSource"）
 */
public class IntegarlMallActivity extends Activity {
}
