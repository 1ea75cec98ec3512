package com.drabetro.cloud.activities;

import android.app.Activity;

/**
 * 政务频道选地区（extra "isFirst"；选好后发出 PoliticianLocationListEntity）
 */
public class PoliticianLocationListActivity extends Activity {
}
