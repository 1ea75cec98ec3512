package com.drabetro.cloud.consult.activity;

import android.app.Activity;

/**
 * 咨询详情（extra "contentId"）
 */
public class ConsultTwoDetailActivity extends Activity {
}
