package com.drabetro.cloud.activities;

import android.app.Activity;

/**
 * 我的关注
 */
public class MyDetailPropertyActivity extends Activity {
}
