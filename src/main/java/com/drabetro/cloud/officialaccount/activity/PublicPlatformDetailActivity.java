/*
 * Shows one official account in four tab pages built from the accountid extra, and listens on
 * EventBus for login results. It registers in initData and unregisters in onDestroy, so events
 * arrive only while the screen exists. When a login started for PLATFORMHOMEMYQA succeeds, the My
 * Q&A page is told to hide its login hint.
 */
package com.drabetro.cloud.officialaccount.activity;

import android.os.Bundle;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.TabPagesActivity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.wondertek.cj_yun.R;

import app.platform.fragment.PlatformHomeFragment;
import app.platform.fragment.PlatformMyAnswerFragment;
import app.platform.fragment.PlatformMyAnswerFragment2;
import app.platform.fragment.PlatformNoAnswerFragment;
import de.greenrobot.event.EventBus;

/**
 * 公号详情（extra "accountid"）：文章、问答、我的问答、未回答四个标签
 */
public class PublicPlatformDetailActivity extends TabPagesActivity {

    private PlatformMyAnswerFragment2 myAnswerFragment;

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        String accountId = getIntent().getStringExtra("accountid");
        Bundle home = new Bundle();
        // The articles page reads the id under the key accountId, while the next two pages read
        // accountid; each key must match what its fragment expects.
        home.putString("accountId", accountId);
        addPage(R.string.platform_articles, new PlatformHomeFragment()).setArguments(home);
        Bundle account = new Bundle();
        account.putString("accountid", accountId);
        // Captured once, so the questions and My Q&A pages, which share this Bundle, see the login
        // state at the time the screen opened.
        account.putBoolean("isLogin", AccountUtils.isLogin(this));
        addPage(R.string.platform_questions, new PlatformMyAnswerFragment()).setArguments(account);
        myAnswerFragment = addPage(R.string.platform_my_qa, new PlatformMyAnswerFragment2());
        myAnswerFragment.setArguments(account);
        // The unanswered page gets no arguments.
        addPage(R.string.platform_unanswered, new PlatformNoAnswerFragment());
        showPages();
    }

    @Override
    protected void afterViewInit() {
    }

    public void onEventMainThread(LoginAccountEntity entity) {
        // Failed logins and logins of any other type are ignored.
        if (entity.isSuccess && entity.loginType == LoginType.PLATFORMHOMEMYQA) {
            myAnswerFragment.hideLoginHintIfLoaded();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
