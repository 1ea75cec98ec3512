/*
 * Base for tabbed screens: subclasses call addPage for each tab and then showPages. showPages puts
 * the collected fragments into the ViewPager and links the tab indicator to it. titles and pages
 * stay aligned by index because addPage appends to both.
 */
package com.drabetro.cloud.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.TabPageIndicator;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签页界面的基类：一排标签，下面是各标签的 Fragment
 */
public abstract class TabPagesActivity extends BaseActivity {

    protected final List<Fragment> pages = new ArrayList<>();
    protected ViewPager pager;
    protected final List<String> titles = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_pages;
    }

    /**
     * Returns the fragment so the caller can keep a typed reference to it.
     */
    protected <F extends Fragment> F addPage(int titleRes, F fragment) {
        titles.add(getString(titleRes));
        pages.add(fragment);
        return fragment;
    }

    /** Shows the pages added, the first selected. */
    protected void showPages() {
        pager = (ViewPager) findView(R.id.view_pager);
        pager.setAdapter(createPagerAdapter());
        // The limit equals the page count, so every page stays in memory once created. Pages added
        // after this call are not counted.
        pager.setOffscreenPageLimit(pages.size());
        ((TabPageIndicator) findView(R.id.indicator)).setViewPager(pager);
    }

    /** The pager's adapter over pages and titles. */
    protected PagerAdapter createPagerAdapter() {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed, and the
        // others stay started.
        return new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        };
    }
}
