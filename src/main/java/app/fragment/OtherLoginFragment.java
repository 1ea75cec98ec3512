/*
 * Hosts a child fragment of type a in other_container. It passes that child the current member id,
 * app and site identifiers, the logo path and a state string built from the template and theme.
 * initView creates and commits the child, so updateLoginState has an effect only after that;
 * before then webFragment is null and calls are ignored. Login results arrive as
 * LoginAccountEntity events from the event bus, which is registered in initData and released in
 * onDestroy, and are forwarded to the child.
 */
package app.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.amigosoft.mylibrary.a;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.helper.StatusBarUtil;
import com.wondertek.cj_yun.R;

import de.greenrobot.event.EventBus;

public class OtherLoginFragment extends BaseFragment {

    /**
     * initView rebuilds this value from the template and theme and then appends _1.
     * updateLoginState sends whatever value the field holds at that moment, which is this default
     * until initView runs.
     */
    private String stateCode ="1000_0000";
    private a webFragment;

    /**
     * On login, the child receives the current member id (null when no account is stored) and the
     * same identifiers initView passed. On logout, all five arguments are empty strings.
     */
    public void updateLoginState(boolean isLogin) {
        if (webFragment != null) {
            if (isLogin) {
                AccountEntity accountEntity = AccountUtils.getAccountEntity(currentActivity);
                String code = accountEntity != null ? accountEntity.getMemberid() : null;
               webFragment.a(code,
                        "YOUR_APP_ID",
                        stateCode,
                        "YOUR_APP_SECRET","YOUR_SITE_ID");
            } else {
                webFragment.a("", "", "", "","");
            }
        }
    }

    public void onEventMainThread(LoginAccountEntity entity) {
        afterLogin(entity);
    }

    /**
     * A null entity is ignored. Otherwise isSuccess alone chooses between the login path and the
     * logout path.
     */
    public void afterLogin(LoginAccountEntity entity) {
        if (entity != null) {
            updateLoginState(entity.isSuccess);
        }
    }

    @Override
    protected void initData(Bundle savedState) {
        StatusBarUtil.setStatusBarColorCompat(getContext(), ContextCompat.getColor(currentActivity, R.color.color_transparent), false);
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_other;
    }

    @Override
    protected void initView(View rootView) {
        String logoUrl = TemplateManager.getLogoPath(currentActivity);
        AccountEntity accountEntity = AccountUtils.getAccountEntity(currentActivity);
        String code = accountEntity != null ? accountEntity.getMemberid() : null;

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        webFragment = new a();
        Bundle arguments = new Bundle();
        arguments.putString("code", code);
        arguments.putString("appid", "YOUR_APP_ID");
        arguments.putString("secret", "YOUR_APP_SECRET");
        arguments.putString("WVS_APP_LOGO_URL", logoUrl);
        int templates = TemplateManager.getTemplates(currentActivity);
        // Template 6 takes precedence over the theme check; otherwise the black theme picks its
        // own code. In every case _1 is appended, so a non-black theme on another template yields
        // 1000_0000_1.
        if(templates==6)
        {
            stateCode = "1001_0000";
        }
        else {
            if (TemplateManager.isBlackTheme(currentActivity)) {
                stateCode = "1002_0000";
            } else {
                stateCode = "1000_0000";
            }
        }
        stateCode +="_1";
        arguments.putString("state", stateCode);
        arguments.putString("siteid", "YOUR_SITE_ID");
        webFragment.setArguments(arguments);
        webFragment.setArguments(arguments);
        fragmentTransaction.replace(R.id.other_container, webFragment);
        // commitAllowingStateLoss lets the replace go through even after state has been saved. In
        // that case the child can be missing if the state is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
    }
}
