/*
 * Tabbed screen for one account: it reads the int extra "accountId" (0 when absent), builds six
 * pages with their arguments and shows them. It listens on EventBus for login results, so the "my
 * questions" page can hide its login hint and reload after a login started from it. That page is
 * the only fragment the activity keeps a reference to. Registration happens in initData and is
 * undone in onDestroy.
 */
package com.drabetro.cloud.politicalofficialaccount.activity;

import android.os.Bundle;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.TabPagesActivity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.wondertek.cj_yun.R;

import app.platform.qa.ConsultPoaFragment;
import app.platform.qa.MyConsultAllFragment;
import app.platform.qa.MyConsultPoaFragment;
import app.platform.qa.PlatformMyAnswerFragment;
import app.platform.qa.PlatformMyAnswerFragment2;
import app.platform.qa.PlatformNoAnswerFragment;
import de.greenrobot.event.EventBus;

/**
 * 政务号（extra "accountId"）：问答、咨询、我的已答和未答咨询、我的问答、未回答
 */
public class POADetailActivity extends TabPagesActivity {

    private PlatformMyAnswerFragment2 myAnswerFragment;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to the
        // finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        int accountId = getIntent().getIntExtra("accountId", 0);
        Bundle questions = new Bundle();
        // The two bundles use different keys and types: questions carry "accountid" as an int plus
        // the login state, consults carry "accountId" as a string.
        questions.putInt("accountid", accountId);
        // Captured once while the pages are built, so a later login reaches the fragment only
        // through onEventMainThread.
        questions.putBoolean("isLogin", AccountUtils.isLogin(this));
        Bundle consults = new Bundle();
        consults.putString("accountId", String.valueOf(accountId));
        addPage(R.string.platform_questions, new PlatformMyAnswerFragment()).setArguments(questions);
        addPage(R.string.poa_consults, new ConsultPoaFragment()).setArguments(consults);
        addPage(R.string.poa_my_answered, new MyConsultPoaFragment()).setArguments(consults);
        addPage(R.string.poa_my_unanswered, new MyConsultAllFragment()).setArguments(consults);
        // Kept in a field because onEventMainThread calls into this page later.
        myAnswerFragment = addPage(R.string.platform_my_qa, new PlatformMyAnswerFragment2());
        // Gets the same Bundle object as the first page.
        myAnswerFragment.setArguments(questions);
        // The last page gets no arguments.
        addPage(R.string.platform_unanswered, new PlatformNoAnswerFragment());
        showPages();
    }

    @Override
    protected void afterViewInit() {
    }

    /**
     * Called by EventBus on the main thread; only successful logins tagged POAHOMEMYQA refresh the
     * page, and logins from anywhere else are ignored.
     */
    public void onEventMainThread(LoginAccountEntity entity) {
        if (entity.isSuccess && entity.loginType == LoginType.POAHOMEMYQA) {
            myAnswerFragment.hideLoginHintAndRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
