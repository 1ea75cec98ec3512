package com.drabetro.cloud.activities;

import android.app.Activity;

/**
 * 用户协议、隐私政策和注销账号（extra "title"：3 为注销）
 */
public class UserAgreementPrivacyActivity extends Activity {
}
