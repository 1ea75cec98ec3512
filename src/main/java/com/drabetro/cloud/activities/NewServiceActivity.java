package com.drabetro.cloud.activities;

import android.app.Activity;

/**
 * 服务页（extra "url" 或 "from"、"name"、"pageSource"）
 */
public class NewServiceActivity extends Activity {
}
