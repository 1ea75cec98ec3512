package com.drabetro.cloud.activities;

import android.app.Activity;

/**
 * 个人频道的全部服务（extra "entity"：PersonalEntity）
 */
public class PersonalMoreActivity extends Activity {
}
