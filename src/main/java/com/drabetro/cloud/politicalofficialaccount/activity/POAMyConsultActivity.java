/*
 * Two-tab screen listing the user's answered and unanswered consultations, using a
 * consult-specific pager adapter in place of the default one.
 */
package com.drabetro.cloud.politicalofficialaccount.activity;

import android.os.Bundle;

import androidx.viewpager.widget.PagerAdapter;

import com.drabetro.cloud.base.TabPagesActivity;
import com.wondertek.cj_yun.R;

import app.consult.adapter.ConsultFragmentPagerAdapter;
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
        // Page order sets the tab order and the position that getTitle receives.
        addPage(R.string.poa_my_answered, new PlatformAnsweredConsultFragment());
        addPage(R.string.poa_my_unanswered, new PlatformUnansweredConsultFragment());
        showPages();
    }

    @Override
    protected PagerAdapter createPagerAdapter() {
        // The anonymous subclass takes each title from the activity's titles list by position, so
        // titles and pages must stay the same length and order.
        ConsultFragmentPagerAdapter adapter = new ConsultFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public CharSequence getTitle(int position) {
                return titles.get(position);
            }
        };
        // The fragments are handed over before the adapter goes back to the base class.
        adapter.setFragments(pages);
        return adapter;
    }

    @Override
    protected void afterViewInit() {
    }
}
