package com.drabetro.cloud.politicalofficialaccount.activity;

import android.app.Activity;

/**
 * 政务信息详情（extra "contentid"、"pageSource"）
 */
public class POANewsDetailActivity extends Activity {
}
