/*
 * Base for the app's screens: the layout is set before the init hooks run, so views exist when
 * initView looks them up. A screen can host one BaseFragment through hostFragment, which then
 * receives the activity's resume, pause and back presses. Permission results for the activity go
 * to a callback registered with setPermissionCallback.
 */
package com.drabetro.cloud.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.ToastUtils;

/**
 * 所有界面的基类：setContentView(getLayoutId())，然后 initData、initView、afterViewInit
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    protected BaseActivity activity;
    /** 界面承载的主 Fragment：界面的暂停、恢复和返回键转给它 */
    protected BaseFragment hostedFragment;

    /** 在 containerId 里显示 fragment，它成为 hostedFragment */
    protected void hostFragment(int containerId, BaseFragment fragment) {
        hostedFragment = fragment;
        // commitAllowingStateLoss lets this run even after the activity's state has been saved.
        // The cost is that the replacement can be lost if the activity is later restored.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(getLayoutId());
        // initData gets the saved state before initView runs. Both come after setContentView, so
        // findView works in them.
        initData(savedInstanceState);
        initView();
        afterViewInit();
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void afterViewInit();

    /** 关闭界面，带切换动画 */
    public void finishActi(Activity activity, int type) {
        activity.finish();
        AnimationUtil.setActivityAnimation(activity, type);
    }

    protected void showToast(int resId) {
        ToastUtils.show(this, resId);
    }

    protected View findView(int id) {
        return findViewById(id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hostedFragment != null) {
            // Forwarded after super.onResume, so the fragment sees an activity that is already
            // resumed.
            hostedFragment.onFragmentResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (hostedFragment != null) {
            hostedFragment.onFragmentPause();
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance: when it reports isNeedBack, goBack runs and the
        // activity stays open.
        if (hostedFragment != null && hostedFragment.isNeedBack()) {
            hostedFragment.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Empty, so subclasses can register this as a click listener and override only what they
     * handle.
     */
    @Override
    public void onClick(View v) {
    }

    private BaseFragment.PermissionCallback permissionCallback;

    /** 本界面申请权限的结果（没有得到的权限）交给 permissionCallback */
    public void setPermissionCallback(BaseFragment.PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionCallback != null) {
            // Runs for every requestCode. The callback receives whatever
            // BaseFragment.deniedPermissions returns for these two arrays, and it stays registered
            // until replaced.
            permissionCallback.noPermission(BaseFragment.deniedPermissions(permissions, grantResults));
        }
    }
}
