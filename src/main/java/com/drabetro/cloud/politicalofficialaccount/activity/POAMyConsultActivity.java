package com.drabetro.cloud.politicalofficialaccount.activity;

import android.os.Bundle;

import com.drabetro.cloud.base.TabPagesActivity;
import com.wondertek.cj_yun.R;

import app.platform.qa.PlatformAnsweredConsultFragment;
import app.platform.qa.PlatformUnansweredConsultFragment;

/**
 * 我的咨询：已回复、未回复两个标签
 */
public class POAMyConsultActivity extends TabPagesActivity {

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        addPage(R.string.poa_my_answered, new PlatformAnsweredConsultFragment());
        addPage(R.string.poa_my_unanswered, new PlatformUnansweredConsultFragment());
        showPages();
    }

    @Override
    protected void afterViewInit() {
    }
}
