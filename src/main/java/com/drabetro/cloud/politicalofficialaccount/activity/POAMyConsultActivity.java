package com.drabetro.cloud.politicalofficialaccount.activity;

import android.app.Activity;

/**
 * 我的问政
 */
public class POAMyConsultActivity extends Activity {
}
