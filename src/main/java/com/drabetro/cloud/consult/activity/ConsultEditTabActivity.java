/*
 * Screen for asking a question: it uses a container layout, sets the title to the ask string, and
 * hosts a new ConsultStartDataFragment in news_container.
 */
package com.drabetro.cloud.consult.activity;

import android.os.Bundle;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.consult.fragment.ConsultStartDataFragment;
import com.drabetro.cloud.views.TitleView;
import com.wondertek.cj_yun.R;

/**
 * 提问（extra "isConsult"：false 时为政务号咨询）
 */
public class ConsultEditTabActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_news_containers;
    }

    /**
     * Nothing is read from the launching intent here, including the isConsult extra.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        ((TitleView) findView(R.id.title_view)).setTitle(R.string.consult_ask);
    }

    @Override
    protected void afterViewInit() {
        hostFragment(R.id.news_container, new ConsultStartDataFragment());
    }
}
