/*
 * Hosts one RalroFenBaseFragment in the same layout and container id that TvBroadcastActivity
 * uses, copying the launching intent's "pageSource" and "keyword" extras into the fragment's
 * arguments.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;

import com.drabetro.cloud.base.BaseActivity;
import com.wondertek.cj_yun.R;

import app.ralrofen.RalroFenBaseFragment;

/**
 * 两微（微博、微信），由网页的 push2WeiViewController 打开（extra "pageSource"、"keyword"）
 */
public class RalroFenActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tv_broadcast;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        RalroFenBaseFragment fragment = new RalroFenBaseFragment();
        Bundle args = new Bundle();
        // A missing extra is stored as a null string, so the fragment reads null for that key.
        args.putString("pageSource", getIntent().getStringExtra("pageSource"));
        args.putString("keyword", getIntent().getStringExtra("keyword"));
        fragment.setArguments(args);
        hostFragment(R.id.tv_broadcast_container, fragment);
    }

    @Override
    protected void afterViewInit() {
    }
}
