package com.drabetro.cloud.broken.activities;

import android.app.Activity;

/**
 * 录音
 */
public class BrokeAudioRecordActivity extends Activity {
}
