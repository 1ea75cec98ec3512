/*
 * Shows one BrokeListFragment2 in the news_container area under a fixed title, passing on the
 * Intent's menuItem and settingsEntity extras with isMyBroke set to true. Hosting it through
 * hostFragment forwards pause, resume and back presses to the list.
 */
package com.drabetro.cloud.broken.activities;

import android.os.Bundle;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.TitleView;
import com.wondertek.cj_yun.R;

import app.broke.tab.BrokeListFragment2;

/**
 * 我的爆料：Intent 的分类（"menuItem"）里自己发的爆料
 */
public class BrokeMineActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_news_containers;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        ((TitleView) findView(R.id.title_view)).setTitle(R.string.broke_mine);
    }

    @Override
    protected void afterViewInit() {
        Bundle args = new Bundle();
        // A missing extra is passed on as null.
        args.putSerializable("menuItem", getIntent().getSerializableExtra("menuItem"));
        args.putSerializable("settingsEntity", getIntent().getSerializableExtra("settingsEntity"));
        args.putBoolean("isMyBroke", true);
        BrokeListFragment2 mine = new BrokeListFragment2();
        mine.setArguments(args);
        hostFragment(R.id.news_container, mine);
    }
}
