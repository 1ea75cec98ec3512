package com.drabetro.cloud.feedback;

import android.app.Activity;

/**
 * 意见反馈
 */
public class FeedBackHomeActivity extends Activity {
}
