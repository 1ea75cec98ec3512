package com.drabetro.cloud.consult.activity;

import android.app.Activity;

/**
 * 提问（extra "isConsult"）
 */
public class ConsultEditTabActivity extends Activity {
}
