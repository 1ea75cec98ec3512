package com.drabetro.cloud.activities;

import android.app.Activity;

/**
 * 字体大小
 */
public class TextSizeActivity extends Activity {
}
