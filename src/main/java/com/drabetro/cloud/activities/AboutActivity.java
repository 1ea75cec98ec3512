package com.drabetro.cloud.activities;

import android.app.Activity;

/**
 * 关于
 */
public class AboutActivity extends Activity {
}
