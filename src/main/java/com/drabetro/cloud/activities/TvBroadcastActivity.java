/*
 * Hosts TvBroadcastFragment in the broadcast container, turning the intent's "type" and "newType"
 * extras into the fragment's "currentTab" and "newType" arguments.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;

import com.drabetro.cloud.base.BaseActivity;
import com.wondertek.cj_yun.R;

import app.fragment.TvBroadcastFragment;

/**
 * 电视、广播的频道列表（extra "type"：0 电视，1 广播；"newType"），由 TvBroadcastFragment 显示
 */
public class TvBroadcastActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tv_broadcast;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        TvBroadcastFragment fragment = new TvBroadcastFragment();
        Bundle args = new Bundle();
        // The tab index is one more than the type: type 0, which is also the default, gives
        // currentTab 1, and type 1 gives 2.
        args.putInt("currentTab", getIntent().getIntExtra("type", 0) + 1);
        args.putBoolean("newType", getIntent().getBooleanExtra("newType", false));
        fragment.setArguments(args);
        hostFragment(R.id.tv_broadcast_container, fragment);
    }

    @Override
    protected void afterViewInit() {
    }
}
