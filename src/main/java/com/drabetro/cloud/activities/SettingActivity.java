package com.drabetro.cloud.activities;

import android.app.Activity;

/**
 * 设置（只有跳转：界面内容在后面的任务中）
 */
public class SettingActivity extends Activity {
}
