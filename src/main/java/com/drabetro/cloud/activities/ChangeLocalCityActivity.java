package com.drabetro.cloud.activities;

import android.app.Activity;

/**
 * 地方频道换城市（extra "strCatID"、"longitue"、"latitude"；选好后以 RESULT_OK 返回 "cityName"）
 */
public class ChangeLocalCityActivity extends Activity {
}
