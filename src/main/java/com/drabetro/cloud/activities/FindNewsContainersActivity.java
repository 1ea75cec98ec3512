/*
 * Hosts one menu passed in the Intent extra "MenuEntity". initData reads it, initView shows its
 * name in the title view, and afterViewInit chooses the fragment for the container. Broke and
 * consult menus hide this title and get the menu fragment built with the consult title; every
 * other type gets the template's news container with position -1. The back key is routed to
 * onBackPressed.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.views.TitleView;
import com.wondertek.cj_yun.R;

import app.consult.utils.ConsultTitleUtils;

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
        // The extra is required: initView and afterViewInit read this field without a null check.
        menuEntity = (MenuEntity) getIntent().getSerializableExtra("MenuEntity");
    }

    @Override
    protected void initView() {
        ((TitleView) findView(R.id.title_view)).setText(menuEntity.getName());
    }

    @Override
    protected void afterViewInit() {
        if (menuEntity.getType() == AppConfig.MENU_TYPE_BROKE || menuEntity.getType() == AppConfig.MENU_TYPE_CONSULT) {
            // The hosted fragment is given its own title string, and this screen's title view is
            // hidden.
            findView(R.id.title_view).setVisibility(View.GONE);
            hostFragment(R.id.news_container, ActivityUtils.createMenuFragment(menuEntity, ConsultTitleUtils.getConsultTitle(this)));
        } else {
            hostFragment(R.id.news_container, TemplateManager.createNewsContainer(this, menuEntity, -1));
        }
    }

    /** 界面里的返回按钮（如爆料的）以返回键关闭本界面 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key so default handling does not run again; other keys
            // go to the superclass.
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
