package com.drabetro.cloud.invite;

import android.app.Activity;

/**
 * 邀请好友（extra "name"、"pageSource"）
 */
public class InviteActivity extends Activity {
}
