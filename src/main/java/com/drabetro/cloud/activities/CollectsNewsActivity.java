package com.drabetro.cloud.activities;

import android.app.Activity;

/**
 * 我的收藏
 */
public class CollectsNewsActivity extends Activity {
}
