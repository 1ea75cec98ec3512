package com.drabetro.cloud.activities;

import android.app.Activity;

/**
 * 我的收藏（第五套）
 */
public class FiveCollectsNewsActivity extends Activity {
}
