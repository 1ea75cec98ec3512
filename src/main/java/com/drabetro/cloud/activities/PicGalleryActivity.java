package com.drabetro.cloud.activities;

import android.app.Activity;

/**
 * 相册选照片（extra "max"）
 */
public class PicGalleryActivity extends Activity {
}
