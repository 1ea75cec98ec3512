package com.drabetro.cloud.contribute;

import android.app.Activity;

/**
 * 投稿
 */
public class ContributeActivity extends Activity {
}
