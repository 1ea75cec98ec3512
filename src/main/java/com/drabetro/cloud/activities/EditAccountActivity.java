package com.drabetro.cloud.activities;

import android.app.Activity;

/**
 * 编辑账号资料
 */
public class EditAccountActivity extends Activity {
}
