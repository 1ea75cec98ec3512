package com.drabetro.cloud.activities;

import android.app.Activity;

/**
 * 录像或选视频上传（extra "isRecord"）
 */
public class VideoUploadActivity extends Activity {
}
