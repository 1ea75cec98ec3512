package com.drabetro.cloud.activities;

import android.app.Activity;

/**
 * 设置
 */
public class SettingActivity extends Activity {
}
