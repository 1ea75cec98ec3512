package com.drabetro.cloud.activities;

import android.app.Activity;

/**
 * 举报一条内容（extra "content_title"、"content_id"）
 */
public class ReportActivity extends Activity {
}
