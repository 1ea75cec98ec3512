package com.drabetro.cloud.activities;

import android.app.Activity;

/**
 * 语言选择
 */
public class LanguageActivity extends Activity {
}
