package com.drabetro.cloud.activities;

import android.app.Activity;

/**
 * 要闻推送列表（第五套）
 */
public class FiveImportNewsActivity extends Activity {
}
