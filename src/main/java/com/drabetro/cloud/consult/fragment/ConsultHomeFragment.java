/*
 * Consult home screen: it reads an optional page source, shows a loading state, requests start
 * data through ConsultStartDataLoader, and on success builds a ConsultPagerAdapter of area tabs
 * behind a tab indicator. A failed load shows the failure state, and clicking it runs the same
 * load again.
 */
package com.drabetro.cloud.consult.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.cloud.views.LoadingView;
import com.viewpagerindicator.TabPageIndicator;
import com.wondertek.cj_yun.R;

import app.consult.adapter.ConsultPagerAdapter;
import app.consult.utils.ConsultStartDataLoader;
import app.consult.utils.ConsultTitleUtils;
import rx.Subscriber;

/**
 * 咨询首页：标题（"title"），起始数据的标签（ConsultPagerAdapter）；取不到起始数据时显示失败，点击重试
 */
public class ConsultHomeFragment extends BaseFragment {

    private LoadingView loadingView;
    private ViewPager viewPager;
    private TabPageIndicator indicator;
    private String pageSource;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_consult_home;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With no arguments pageSource stays null, and that null is then copied onto the loaded
        // data.
        pageSource = getArguments() == null ? null : getArguments().getString("pageSource");
    }

    @Override
    protected void initView(View view) {
        ((TextView) findView(R.id.title_middle)).setText(ConsultTitleUtils.getConsultTitle(this));
        viewPager = findView(R.id.view_pager);
        indicator = findView(R.id.indicator);
        loadingView = findView(R.id.loading_view);
        // Retry reuses loadStartData, so every retry shows loading again and builds a fresh
        // adapter on success.
        loadingView.setFailedClickListener(this::loadStartData);
    }

    @Override
    protected void afterViewInit() {
        loadStartData();
    }

    private void loadStartData() {
        loadingView.showLoading();
        ConsultStartDataLoader.loadStartData(new Subscriber<ConsultStartDataEntity>() {
            @Override
            public void onNext(ConsultStartDataEntity data) {
                // The load can finish after the fragment's view is destroyed; the result is then
                // dropped rather than bound to views no longer shown.
                if (getView() == null) {
                    return;
                }
                // Set before the adapter is built so the adapter receives data that already
                // carries the page source.
                data.setPageSource(pageSource);
                ConsultPagerAdapter adapter = new ConsultPagerAdapter(currentActivity, getChildFragmentManager(), data);
                adapter.setAreaItems(data.getAreas());
                viewPager.setAdapter(adapter);
                // The indicator builds its tabs from the pager's adapter, so the adapter must be
                // set first.
                indicator.setViewPager(viewPager);
                loadingView.showContent();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    loadingView.showFailed();
                }
            }
        });
    }
}
