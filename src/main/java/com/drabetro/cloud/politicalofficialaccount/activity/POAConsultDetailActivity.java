package com.drabetro.cloud.politicalofficialaccount.activity;

import android.app.Activity;

/**
 * 政务号咨询详情（extra "contentId"）
 */
public class POAConsultDetailActivity extends Activity {
}
