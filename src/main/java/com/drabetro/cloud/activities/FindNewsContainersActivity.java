package com.drabetro.cloud.activities;

import android.os.Bundle;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.views.TitleView;
import com.wondertek.cj_yun.R;

/**
 * 从发现页（或外部链接）打开的新闻菜单：Intent 的 "MenuEntity"，按站点模板的频道容器显示
 */
public class FindNewsContainersActivity extends BaseActivity {

    private MenuEntity menuEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_news_containers;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        menuEntity = (MenuEntity) getIntent().getSerializableExtra("MenuEntity");
    }

    @Override
    protected void initView() {
        ((TitleView) findView(R.id.title_view)).setText(menuEntity.getName());
    }

    @Override
    protected void afterViewInit() {
        hostedFragment = TemplateManager.createNewsContainer(this, menuEntity, -1);
        getSupportFragmentManager().beginTransaction().replace(R.id.news_container, hostedFragment).commitAllowingStateLoss();
    }
}
