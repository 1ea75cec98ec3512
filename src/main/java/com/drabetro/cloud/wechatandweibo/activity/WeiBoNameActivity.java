package com.drabetro.cloud.wechatandweibo.activity;

import android.app.Activity;

/**
 * 关注的微博或微信账号（extra "type"：0 微博，1 微信）
 */
public class WeiBoNameActivity extends Activity {
}
