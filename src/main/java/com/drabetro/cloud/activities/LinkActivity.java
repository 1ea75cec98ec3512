/*
 * Web page screen: the title comes from the "title" extra and initView picks the content fragment.
 * With a "newItem" extra a LinkDetailFragment is used; otherwise a LinkFragment gets the
 * "newspapers" extra as its last URL and refreshes its bottom view whenever its share listener is
 * called. Either fragment receives all the Intent's extras as arguments, and the back button
 * closes the screen through finishActi.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.BaseFragment;
import com.wondertek.cj_yun.R;

import app.fragment.LinkDetailFragment;
import app.fragment.LinkFragment;

/**
 * 网页界面：新闻（extra "newItem"）由 LinkDetailFragment 取内容后显示，其它（extra "url" 等）直接由 LinkFragment 显示
 */
public class LinkActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_link;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        ((TextView) findView(R.id.link_title)).setText(getIntent().getStringExtra("title"));
        findView(R.id.title_back).setOnClickListener(this);
        BaseFragment fragment;
        if (getIntent().hasExtra("newItem")) {
            fragment = new LinkDetailFragment();
        } else {
            LinkFragment link = new LinkFragment();
            link.setLastUrl(getIntent().getStringExtra("newspapers"));
            link.setShareListener((hasInfo, entity) -> link.refreshBottomView());
            fragment = link;
        }
        // Both fragment kinds read their input from the same extras bundle.
        fragment.setArguments(getIntent().getExtras());
        hostFragment(R.id.link_container, fragment);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
        finishActi(this, 1);
    }
}
