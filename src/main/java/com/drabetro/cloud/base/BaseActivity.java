package com.drabetro.cloud.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * 所有界面的基类：setContentView(getLayoutId())，然后 initData、initView、afterViewInit
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    protected BaseActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(getLayoutId());
        initData(savedInstanceState);
        initView();
        afterViewInit();
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void afterViewInit();

    protected View findView(int id) {
        return findViewById(id);
    }

    @Override
    public void onClick(View v) {
    }
}
