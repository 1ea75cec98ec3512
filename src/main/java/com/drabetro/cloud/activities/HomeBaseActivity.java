package com.drabetro.cloud.activities;

import android.os.Bundle;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.SplashMenuEntity;
import com.drabetro.cloud.listener.OnMenuItemSelectedListener;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;

import app.fragment.LeftMenuFragment;

/**
 * 启动界面：从站点取菜单，列在左边菜单中，打开选中的菜单
 */
public class HomeBaseActivity extends BaseActivity implements OnMenuItemSelectedListener {

    private LoadingView loadingView;
    private OpenCmsClient menuClient;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(this::loadMenu);
    }

    @Override
    protected void afterViewInit() {
        loadMenu();
    }

    private void loadMenu() {
        loadingView.showLoading();
        menuClient = CTMediaCloudRequest.getInstance().requestMenu(SplashMenuEntity.class, new CmsSubscriber<SplashMenuEntity>(this) {
            @Override
            public void onSuccess(SplashMenuEntity data) {
                if (data == null || data.getMenu() == null || data.getMenu().isEmpty()) {
                    loadingView.showEmpty();
                    return;
                }
                AppData.getInstance().setSplashMenuEntity(activity, data);
                loadingView.showContent();
                LeftMenuFragment menuFragment = new LeftMenuFragment();
                menuFragment.setOnMenuItemSelectedListener(HomeBaseActivity.this);
                getSupportFragmentManager().beginTransaction().replace(R.id.menu_container, menuFragment).commitAllowingStateLoss();
            }

            @Override
            public void onFailure(String code) {
                if ("4004".equals(code) || "4000".equals(code)) {
                    loadingView.showEmpty();
                } else {
                    loadingView.showFailed();
                }
            }
        });
    }

    @Override
    public void onMenuItemSelected(MenuEntity entity, int position) {
        ActivityUtils.startActivity(this, entity);
    }

    @Override
    protected void onDestroy() {
        if (menuClient != null) {
            menuClient.cancelRequests();
        }
        super.onDestroy();
    }
}
