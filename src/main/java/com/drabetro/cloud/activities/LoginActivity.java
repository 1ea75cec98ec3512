/*
 * Login screen whose submit button sends the typed member name and password through memberLogin.
 * On success, the returned account is stored and the local collects are loaded. A login event is
 * then posted on EventBus, and the screen closes. On failure the error message is toasted and the
 * screen stays open for another try.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.helper.CollectHelper;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.ErrorInfoSubscriber;
import com.wondertek.cj_yun.R;

import de.greenrobot.event.EventBus;

/**
 * 登录界面：会员名和密码由 CMS 校验，
 * 账号存入 AccountUtils，然后发出 LoginAccountEntity(extra "loginType", true) 并关闭
 */
public class LoginActivity extends BaseActivity {

    private EditText username;
    private EditText password;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        username = (EditText) findView(R.id.login_username);
        password = (EditText) findView(R.id.login_password);
        // The submit button is the only view given this listener, so onClick does not check the
        // view id.
        findView(R.id.login_submit).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
        // Read on each click; it is null when the caller passed no "loginType", and that null goes
        // into the posted event.
        LoginType loginType = (LoginType) getIntent().getSerializableExtra("loginType");
        // The fields are sent as typed; no empty-field check runs before the request.
        CTMediaCloudRequest.getInstance().memberLogin(username.getText().toString(), password.getText().toString(),
                AccountEntity.class, new ErrorInfoSubscriber<AccountEntity>(this) {
                    @Override
                    public void onSuccess(AccountEntity accountEntity) {
                        // The account is saved before the event is posted, so subscribers that
                        // react to the event already find it stored.
                        AccountUtils.setAccountEntity(activity, accountEntity);
                        CollectHelper.loadLocalCollects(activity);
                        EventBus.getDefault().post(new LoginAccountEntity(loginType, true));
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A null message is dropped by ToastUtils, so nothing shows in that case.
                        ToastUtils.show(activity, e.getMessage());
                    }
                });
    }
}
