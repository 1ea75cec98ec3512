/*
 * Runs the user's "my" page: a header with avatar, nickname, points and a verification badge, a
 * set of rows that open other screens, an image-loading switch, a cache-size readout with a clear
 * action, a language label, logout and account cancellation. initView finds and wires the views,
 * initData fetches the preference store and registers with EventBus, and afterViewInit starts the
 * agreement and cancel-notice requests, builds the main-thread Handler and fills the header. The
 * cache size is measured through a package-stats callback and the cache is cleared on a worker
 * thread; both report back through Handler messages 0 and 1. Login results and account
 * cancellation arrive as EventBus events. Server logout and cancellation run the same local
 * teardown, ending in refreshUserInfo and the onAccountCleared hook.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.lang.reflect.Method;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.drabetro.cloud.activities.AboutActivity;
import com.drabetro.cloud.activities.CollectsNewsActivity;
import com.drabetro.cloud.activities.EditAccountActivity;
import com.drabetro.cloud.activities.IntegarlMallActivity;
import com.drabetro.cloud.activities.LanguageActivity;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.MyCommentListActivity;
import com.drabetro.cloud.activities.SettingPageActivity;
import com.drabetro.cloud.activities.TextSizeActivity;
import com.drabetro.cloud.activities.UserAgreementPrivacyActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.CmsCloudApplication;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.contribute.ContributeActivity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.AgreementEntity;
import com.drabetro.cloud.entities.BaseMemberEntity;
import com.drabetro.cloud.entities.CancelAccountEntity;
import com.drabetro.cloud.entities.DestroyNotice;
import com.drabetro.cloud.entities.GoodsDetailEntityData;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.feedback.FeedBackHomeActivity;
import com.drabetro.cloud.helper.StatusBarUtil;
import com.drabetro.cloud.invite.InviteActivity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.politicalofficialaccount.activity.POAMyConsultActivity;
import com.drabetro.cloud.service.drabetro.SessionCleaner;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.ClearDataUtils;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.calbedor.ta.TaSdk;
import com.calbedor.ta.entity.TRSAccountEventType;
import com.calbedor.ta.entity.TRSUserAccount;
import com.wondertek.cj_yun.R;

import de.greenrobot.event.EventBus;

/**
 * HandlerLeak is suppressed because afterViewInit builds the Handler as an anonymous inner
 * subclass that holds a reference to this fragment.
 */
@SuppressLint({"HandlerLeak"})
public class MyFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    // Created in afterViewInit on the main thread. The cache observer and the clearing thread post
    // to it, so it must exist before computeCacheSize or clearCache first run.
    private Handler handler;
    // Shared progress indicator for cache clearing and logout. clearCache also checks whether it
    // is showing, so that a second clear cannot start while one is running.
    private Dialog progressDialog;
    // Assigned in initData. afterViewInit reads it for the image switch, so initData has to run
    // first.
    private XmlUtils xmlStore;
    protected ImageView userIconView;
    protected TextView userNameView;
    protected TextView integralText;
    protected Button logoutButton;
    private TextView collectIcon;
    private TextView commentIcon;
    protected RelativeLayout userLayout;
    private View textSizeIcon;
    protected RelativeLayout aboutLayout;
    private View cacheIcon;
    private View wifiIcon;
    private Switch wifiSwitch;
    private TextView cacheSizeText;
    // Written on the package-stats callback thread and read on the main thread, only after that
    // callback posts message 1.
    private long cacheSize;
    private View feedbackIcon;
    private View aboutIcon;
    // Thumbnail URL last handed to the image loader. refreshUserInfo skips reloading the avatar
    // when the URL is unchanged, and logout resets it to null so the next login always loads the
    // avatar again.
    private String lastThumb;
    private View inviteIcon;
    // Mirrors the "isloadimage" preference, loaded in afterViewInit and rewritten on every switch
    // toggle.
    private boolean loadImageOnlyWifi = false;
    // Set by requestIntegral from AccountUtils on each call. It is the member id most recently
    // used for the points request.
    private String memberId;
    private View consultIcon;
    private TextView consultRight;
    private TextView languageLabel;
    private TextView verifiedBadge;

    // Looks up every view, attaches this fragment as click listener, and applies icon fonts while
    // isIconFontEnabled returns true. It also shows the optional rows enabled by app switches and
    // sets the language label from preferences.
    @Override
    protected void initView(View parent) {
        userIconView = findView(R.id.my_user_icon);
        userIconView.setBackgroundColor(ActivityUtils.getThemeColor(currentActivity));
        userIconView.setOnClickListener(this);
        userNameView = findView(R.id.my_user_name);
        userNameView.setOnClickListener(this);
        integralText = findView(R.id.my_integral);

        inviteIcon = findView(R.id.my_collect_invite);
        if (isIconFontEnabled()) {
            BgTool.setTextBgIcon(currentActivity, (TextView) inviteIcon, R.string.txicon_invite_btn_44, com.zt.player.R.color.color_999999);
        }
        findView(R.id.my_invite_layout).setOnClickListener(this);
        // Each switch-gated block only ever makes rows visible. When a switch is off, its rows
        // keep whatever visibility the layout declares.
        if (ActivityUtils.isSwitchOn(currentActivity, 10016)) {
            showView(R.id.my_invite_layout);
            showView(R.id.line);
        }
        if (ActivityUtils.isSwitchOn(currentActivity, 10010)) {
            showView(R.id.my_integralmall_layout);
            showView(R.id.integarl_line1);
            showView(R.id.integarl_line2);
        }
        if (ActivityUtils.isSwitchOn(currentActivity, 1010)) {
            showView(R.id.my_contribution_layout);
            showView(R.id.contribution_line);
            if (isIconFontEnabled()) {
                BgTool.setTextColorAndIcon(currentActivity, findView(R.id.my_contribution_icon), R.string.text_icon_my_contribution, R.color.color_bbbbbb, true);
            }
        }

        // With the prize-draw switch on and the mall switch (10010) off, the integral divider
        // lines are still shown here, so the prize row gets its dividers even though the mall row
        // stays hidden.
        if (ActivityUtils.isSwitchOn(currentActivity, 10004)) {
            if (ActivityUtils.isSwitchOn(currentActivity, 10010)) {
                showView(R.id.prize_draw_line1);
            } else {
                showView(R.id.integarl_line1);
                showView(R.id.integarl_line2);
            }
            showView(R.id.my_prize_draw_layout);
            showView(R.id.prize_draw_line1);
        }
        showView(R.id.my_consult_line);
        collectIcon = findView(R.id.my_collect_icon);
        findView(R.id.my_collect_layout).setOnClickListener(this);
        if (isIconFontEnabled()) {
            BgTool.setTextBgIcon(currentActivity, collectIcon, R.string.txicon_un_collect_44, com.zt.player.R.color.color_999999);
        }

        commentIcon = findView(R.id.my_comment_icon);
        findView(R.id.my_comment_layout).setOnClickListener(this);
        if (isIconFontEnabled()) {
            BgTool.setTextBgIcon(currentActivity, commentIcon, R.string.txicon_comment_btn_44, com.zt.player.R.color.color_999999);
        }
        textSizeIcon = findView(R.id.my_textsize_icon);
        findView(R.id.my_textsize_layout).setOnClickListener(this);
        if (isIconFontEnabled()) {
            BgTool.setTextBgIcon(currentActivity, (TextView) textSizeIcon, R.string.txicon_font, com.zt.player.R.color.color_999999);
        }
        TextView textsize_right = findView(R.id.my_textsize_right);
        BgTool.setTextColorAndIcon(currentActivity, textsize_right, R.string.text_icon_scroll_right);
        TextView setting_right = findView(R.id.setting_right);
        BgTool.setTextColorAndIcon(currentActivity, setting_right, R.string.text_icon_scroll_right);
        findView(R.id.setting_layout).setOnClickListener(this);

        wifiIcon = findView(R.id.my_wifi_icon);
        if (isIconFontEnabled()) {
            BgTool.setTextBgIcon(currentActivity, (TextView) wifiIcon, R.string.txicon_wifi, com.zt.player.R.color.color_999999);
        }
        wifiSwitch = findView(R.id.my_wifi_slideswitch);
        wifiSwitch.setOnCheckedChangeListener(this);
        cacheIcon = findView(R.id.my_cleancache_icon);
        findView(R.id.my_cleancache_layout).setOnClickListener(this);
        if (isIconFontEnabled()) {
            BgTool.setTextBgIcon(currentActivity, (TextView) cacheIcon, R.string.txicon_delete, com.zt.player.R.color.color_999999);
        }
        cacheSizeText = findView(R.id.my_cleancache_size);
        feedbackIcon = findView(R.id.my_feedback_icon);
        findView(R.id.my_feedback_layout).setOnClickListener(this);
        if (isIconFontEnabled()) {
            BgTool.setTextBgIcon(currentActivity, (TextView) feedbackIcon, R.string.txicon_email, com.zt.player.R.color.color_999999);
        }
        aboutIcon = findView(R.id.my_about_icon);
        aboutLayout = findView(R.id.my_about_layout);
        aboutLayout.setOnClickListener(this);
        // The about row appears only when TemplateManager supplies about content, and is removed
        // from layout otherwise.
        if (TemplateManager.getAbout(currentActivity) != null) {
            aboutLayout.setVisibility(View.VISIBLE);
        } else {
            aboutLayout.setVisibility(View.GONE);
        }
        if (isIconFontEnabled()) {
            BgTool.setTextBgIcon(currentActivity, (TextView) aboutIcon, R.string.txicon_about, com.zt.player.R.color.color_999999);
        }
        TextView about_right = findView(R.id.my_about_right);
        BgTool.setTextColorAndIcon(currentActivity, about_right, R.string.text_icon_scroll_right);
        userLayout = findView(R.id.my_user_layout);
        userLayout.setBackgroundColor(ActivityUtils.getThemeColor(currentActivity));
        // extend the header under the status bar
        int statusHeight = StatusBarUtil.getStatusBarHeight(currentActivity);
        userLayout.setPadding(0, statusHeight, 0, 0);
        ViewGroup.LayoutParams userLayoutParams = userLayout.getLayoutParams();
        // The header grows by the status-bar height and is padded by the same amount, so its
        // content area keeps its size. For example, a 200px header with a 60px status bar becomes
        // 260px with 60px top padding, leaving 200px for content. This needs a fixed pixel height
        // in the layout, because adding to the negative WRAP_CONTENT or MATCH_PARENT constants
        // would not give a real height.
        userLayoutParams.height += statusHeight;
        userLayout.setLayoutParams(userLayoutParams);
        logoutButton = findView(R.id.my_logout);
        logoutButton.setOnClickListener(this);
        findView(R.id.my_integralmall_layout).setOnClickListener(this);
        TextView integralmall_right = findView(R.id.my_integralmall_right);
        BgTool.setTextColorAndIcon(currentActivity, integralmall_right, R.string.text_icon_scroll_right);
        findView(R.id.my_contribution_layout).setOnClickListener(this);
        TextView my_contribution_right = findView(R.id.my_contribution_right);
        BgTool.setTextColorAndIcon(currentActivity, my_contribution_right, R.string.text_icon_scroll_right);
        findView(R.id.my_prize_draw_layout).setOnClickListener(this);
        TextView my_prize_draw_right = findView(R.id.my_prize_draw_right);
        BgTool.setTextColorAndIcon(currentActivity, my_prize_draw_right, R.string.text_icon_scroll_right);
        findView(R.id.my_consult_layout).setOnClickListener(this);
        consultRight = findView(R.id.my_consult_right);
        consultIcon = findView(R.id.my_consult_icon);
        if (isIconFontEnabled()) {
            BgTool.setTextColorAndIcon(currentActivity, (TextView) consultIcon, R.string.text_icon_poa_my_consult, com.zt.player.R.color.color_999999, true);
        }
        BgTool.setTextBgIcon(currentActivity, consultRight, R.string.txicon_next_dark, com.zt.player.R.color.color_999999);
        verifiedBadge = findView(R.id.my_verified);
        findView(R.id.my_language_layout).setOnClickListener(this);
        languageLabel = findView(R.id.my_language_label);
        TextView my_language_right = findView(R.id.my_language_right);
        BgTool.setTextColorAndIcon(currentActivity, my_language_right, R.string.text_icon_scroll_right);

        TextView my_cleancache_right = findView(R.id.my_cleancache_right);
        BgTool.setTextColorAndIcon(currentActivity, my_cleancache_right, R.string.text_icon_scroll_right);
        TextView my_feedback_right = findView(R.id.my_feedback_right);
        BgTool.setTextColorAndIcon(currentActivity, my_feedback_right, R.string.text_icon_scroll_right);

        // When no "language" key is stored, the default is 1000. Only index 0 shows simplified
        // Chinese; any other value, including that default of 1000, shows the Korean label.
        int index = XmlUtils.getInstance(currentActivity).getKeyIntValue("language", 1000);
        if (index == 0) {
            languageLabel.setText(R.string.simple_chinese);
        } else {
            languageLabel.setText(R.string.korean_language);
        }
        TextView my_cancellation_right = findView(R.id.my_cancellation_right);
        BgTool.setTextColorAndIcon(currentActivity, my_cancellation_right, R.string.text_icon_scroll_right);
        findView(R.id.my_cancellation_layout).setOnClickListener(this);
    }

    // The Handler is created before refreshUserInfo and computeCacheSize, because the cache
    // callback posts to it. The two fetch calls only update the shared splash data and touch no
    // views here.
    @Override
    protected void afterViewInit() {
        fetchAgreement();
        fetchCancelNotice();
        // Built with no explicit Looper, it binds to the thread running afterViewInit, so UI
        // updates posted from the callback and worker threads run on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Posted by the clearCache worker when deletion finishes. It closes the
                    // progress dialog and measures the cache again, so the label shows the size
                    // after clearing.
                    case 0:
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        computeCacheSize();
                        break;
                    // Posted by CacheSizeObserver once cacheSize holds the new total, formatted as
                    // megabytes.
                    case 1:
                        cacheSizeText.setText(ClearDataUtils.getFormatSizeMB(cacheSize));
                        break;
                    default:
                        break;
                }
            }
        };
        // One dialog is created per view setup and reused by clearCache, logout and cancelAccount.
        progressDialog = DialogUtils.getInstance(currentActivity).createProgressDialog(null);
        refreshUserInfo();
        computeCacheSize();
        // setChecked fires onCheckedChanged only when the stored value differs from the current
        // state, and then it just saves that same value back.
        loadImageOnlyWifi = xmlStore.getKeyBooleanValue("isloadimage", false);
        wifiSwitch.setChecked(loadImageOnlyWifi);
        updateVerifiedBadge();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    // Registering with EventBus here pairs with the unregister in onDestroy. Login and
    // cancellation events are delivered only between those two calls.
    @Override
    protected void initData(Bundle savedInstanceState) {
        xmlStore = XmlUtils.getInstance(currentActivity);
        EventBus.getDefault().register(this);

    }

    // Stores the new state in preferences and also copies it to the static CmsCloudApplication
    // flag, which other code can read without going to preferences.
    @Override
    public void onCheckedChanged(CompoundButton view, boolean value) {
        loadImageOnlyWifi = value;
        xmlStore.saveKey("isloadimage", loadImageOnlyWifi);
        CmsCloudApplication.isOnlyWifiLoadImage = loadImageOnlyWifi;
    }

    // Receives the package-stats result on a binder thread. It is an inner class, so it writes the
    // fragment's cacheSize and posts message 1 instead of touching views directly.
    public class CacheSizeObserver extends IPackageStatsObserver.Stub {

        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
            cacheSize = pStats.cacheSize;
            // cacheSize first takes the system's cache figure. It is then replaced by the external
            // cache folder size plus the image loader's disk cache size. If either folder lookup
            // throws, the assignment never happens and the system figure is kept.
            try {
                cacheSize = ClearDataUtils.getFolderSize(currentActivity.getExternalCacheDir())
                        + ClearDataUtils.getFolderSize(imageLoader.getDiskCache().getDirectory());
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(1);
        }
    }

    // Clearing runs off the main thread while the progress dialog is up. Completion is reported
    // through Handler message 0, which then starts a fresh size measurement.
    private void clearCache() {
        // A null dialog or one already showing makes the tap do nothing. This prevents overlapping
        // clear threads.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
            // External cache, internal cache, the cache directory and both image-loader caches are
            // all cleared before the completion message is posted.
            new Thread() {
                @Override
                public void run() {
                    ClearDataUtils.clearExternalCache(currentActivity);
                    ClearDataUtils.clearInternalCache(currentActivity);
                    ClearDataUtils.deleteDir(currentActivity.getCacheDir());
                    imageLoader.clearDiskCache();
                    imageLoader.clearMemoryCache();
                    handler.sendEmptyMessage(0);
                }
            }.start();
        }
    }

    // Routes each row tap. Rows that need an account first send the user to the login screen with
    // a LoginType; afterLogin later opens the target only for MYCOMMENT and POA_MY_CONSULT.
    @Override
    public void onClick(View v) {
        // Read once per tap and shared by the branches that check it. The contribution and
        // cancellation branches query AccountUtils again instead.
        boolean isLogin = AccountUtils.isLogin(currentActivity);
        Intent intent;
        switch (v.getId()) {
            case R.id.my_collect_layout:
                openCollects();
                break;
            case R.id.my_user_icon:
            case R.id.my_user_name:
                if (!isLogin) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN);
                } else {
                    startActivityWithAnim(EditAccountActivity.class);
                }
                break;
            case R.id.my_comment_layout:
                if (!isLogin) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.MYCOMMENT);
                } else {
                    startActivityWithAnim(MyCommentListActivity.class);
                }
                break;
            case R.id.my_contribution_layout:
                if (!AccountUtils.isLogin(currentActivity)) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.CONTRIBUTE);
                    return;
                }
                startActivityWithAnim(ContributeActivity.class);
                break;
            case R.id.my_textsize_layout:
                startActivityWithAnim(TextSizeActivity.class);
                break;
            case R.id.my_cleancache_layout:
                clearCache();
                break;
            case R.id.my_feedback_layout:
                if (!isLogin) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.FEEDBACK);
                } else {
                    startActivityWithAnim(FeedBackHomeActivity.class);
                }
                break;
            case R.id.my_integralmall_layout:
                startActivityWithAnim(IntegarlMallActivity.class);
                break;
            // Logout always goes through the confirmation dialog, with the member id captured at
            // the moment of the tap.
            case R.id.my_logout:
                confirmLogout(AccountUtils.getMemberId(currentActivity));
                break;
            case R.id.my_about_layout:
                startActivityWithAnim(AboutActivity.class);
                break;
            case R.id.my_invite_layout:
                Intent intentInvite = new Intent();
                intentInvite.setClass(currentActivity, InviteActivity.class);
                startActivity(intentInvite);
                break;
            case R.id.setting_layout:
                startActivityWithAnim(SettingPageActivity.class);
                break;
            // Opens a LinkActivity page whose URL is the template's wap base plus a fixed lottery
            // path. Sharing and integral counting are turned off through the extras.
            case R.id.my_prize_draw_layout:
                intent = new Intent(currentActivity, LinkActivity.class);
                intent.putExtra("url", TemplateManager.getWapUrl(currentActivity) + "/app/lottery/index?siteid=10029");
                intent.putExtra("title", getResources().getString(R.string.prize_draw_title));
                intent.putExtra("appid", -3);
                intent.putExtra("isShareVisi", false);
                intent.putExtra("isCountIntegarl", false);
                startActivity(intent);
                break;
            case R.id.my_consult_layout:
                if (!isLogin) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.POA_MY_CONSULT);
                } else {
                    startActivityWithAnim(POAMyConsultActivity.class);
                }
                break;
            case R.id.my_language_layout:
                startActivityWithAnim(LanguageActivity.class);
                break;
            // When logged out, this opens the login screen with LoginType.LOGIN and then the
            // settings page, and returns without opening the cancellation page.
            case R.id.my_cancellation_layout:
                if (!AccountUtils.isLogin(getContext())) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN);
                    startActivityWithAnim(SettingPageActivity.class);
                    return;
                }
                // When logged in, opens UserAgreementPrivacyActivity with title extra 3.
                Intent cancelIntent = new Intent(currentActivity, UserAgreementPrivacyActivity.class);
                cancelIntent.putExtra("title", 3);// 3为注销
                startActivity(cancelIntent);
                break;

        }
    }

    /**
     * 确认是否注销该账号
     */
    private void confirmLogout(final String memberId) {
        // The positive button dismisses the dialog and starts the server logout for the captured
        // member id; the negative button only dismisses it.
        DialogUtils.getInstance(currentActivity).createAlertDialog(null, getString(R.string.logout), null, null, new DialogUtils.OnAlertDialogListener() {
            @Override
            public void onPositiveClick(Dialog dialog, View view) {
                dialog.dismiss();
                logout(memberId);
            }

            @Override
            public void onNegativeClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        }).show();
    }

    // Overridable hook, true here, that every icon-font call in initView checks before it runs.
    protected boolean isIconFontEnabled() {
        return true;
    }

    // Overridable hook for how the avatar is displayed when refreshUserInfo loads it.
    protected DisplayImageOptions getHeadImageOptions() {
        return ImageOptionsUtils.getHeadOptions();
    }

    protected void openCollects() {
        startActivityWithAnim(CollectsNewsActivity.class);
    }

    // Rebuilds the header from the stored account. With an account, it loads the avatar only for a
    // non-empty URL that differs from lastThumb, then shows the nickname and the logout button.
    // Without one, it resets to the default head and the login prompt, and hides the logout
    // controls.
    private void refreshUserInfo() {
        AccountEntity user = AccountUtils.getAccountEntity(currentActivity);
        if (user != null) {
            // For example, a second refresh with the same thumb URL skips displayImage. An empty
            // thumb also skips it, but still overwrites lastThumb.
            if (!TextUtils.isEmpty(user.getThumb()) && !user.getThumb().equals(lastThumb)) {
                imageLoader.displayImage(user.getThumb(), userIconView, getHeadImageOptions());
            }
            lastThumb = user.getThumb();
            userNameView.setText(user.getNickname());
            logoutButton.setVisibility(View.VISIBLE);
            showView(R.id.my_logout_line);
        } else {
            logoutButton.setVisibility(View.GONE);
            showDefaultHead();
            showLoginPrompt();
            hideView(R.id.my_logout_line);
        }
    }

    protected void showDefaultHead() {
        userIconView.setImageResource(R.drawable.icon_head);
    }

    // Besides the prompt text, this shows or removes the cancellation row based on the current
    // login state, the same rule onResume applies.
    protected void showLoginPrompt() {
        userNameView.setText(R.string.now_login);
        if (!AccountUtils.isLogin(getContext())) {
            findView(R.id.my_cancellation_layout).setVisibility(View.GONE);
        } else {
            findView(R.id.my_cancellation_layout).setVisibility(View.VISIBLE);
        }
    }

    // Asks the server for the member's points. Success updates the label only for a non-null
    // result whose credits are not the string "0"; any other success leaves the label as it was.
    private void requestIntegral() {
        memberId = AccountUtils.getMemberId(currentActivity);
        CTMediaCloudRequest.getInstance().requestMemberIntegral(memberId, GoodsDetailEntityData.class, new CmsSubscriber<GoodsDetailEntityData>(currentActivity) {
            @Override
            public void onSuccess(GoodsDetailEntityData goodsDetailEntity) {
                // The label reads as the integral string followed directly by the credits value.
                if (goodsDetailEntity != null && !"0".equals(goodsDetailEntity.getCredits())) {
                    integralText.setVisibility(View.VISIBLE);
                    integralText.setText(currentActivity.getString(R.string.integral) + goodsDetailEntity.getCredits());
                }
            }

            @Override
            public void onFailure(String msg) {
                // Failure hides the label with INVISIBLE, so its space in the header is kept.
                hideIntegral();
            }
        });
    }

    protected void hideIntegral() {
        integralText.setVisibility(View.INVISIBLE);
    }

    // EventBus calls onEventMainThread methods on the main thread, which is what lets afterLogin
    // and cancelAccount touch views directly.
    public void onEventMainThread(LoginAccountEntity entity) {
        afterLogin(entity);
    }

    public void onEventMainThread(CancelAccountEntity entity) {
        cancelAccount(entity);
    }

    // Unsuccessful logins are ignored. On success, the header and badge are refreshed, and only
    // the comment list and consult pages are opened automatically for their login types.
    public void afterLogin(LoginAccountEntity entity) {
        if (entity.isSuccess) {
            refreshUserInfo();
            if (entity.loginType == LoginType.MYCOMMENT) {
                Intent intent = new Intent(currentActivity, MyCommentListActivity.class);
                startActivity(intent);
                AnimationUtil.setActivityAnimation(currentActivity, 0);
            } else if (entity.loginType == LoginType.POA_MY_CONSULT) {
                startActivityWithAnim(POAMyConsultActivity.class);
            }
            updateVerifiedBadge();
        }
    }

    private void hideView(int resId) {
        View view = findView(resId);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private void showView(int resId) {
        View view = findView(resId);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    // Starts the given activity and then applies AnimationUtil's transition with argument 0. Every
    // row that opens a screen this way gets the same transition.
    protected void startActivityWithAnim(Class<?> clazz) {
        Intent intent = new Intent(currentActivity, clazz);
        startActivity(intent);
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }

    // Calls the server logout with the progress dialog shown. Only on success does it tear down
    // local state; on failure it closes the dialog and shows the server message, leaving the
    // account in place.
    private void logout(final String memberId) {
        progressDialog.show();
        CTMediaCloudRequest.getInstance().loginOut(memberId, BaseMemberEntity.class, new CmsSubscriber<BaseMemberEntity>(currentActivity) {
            @Override
            public void onSuccess(BaseMemberEntity data) {
                SessionCleaner.clear(currentActivity);
                // trackLogout reads the account before AccountUtils.clearAccount runs further
                // down. If getAccountEntity returns null, nothing is reported.
                trackLogout(AccountUtils.getAccountEntity(currentActivity));
                hideIntegral();
                progressDialog.dismiss();
                try {
                    // Removes every ShareSDK platform authorization that is still valid. Any
                    // exception is caught, so the rest of the logout still runs.
                    for (Platform platform : ShareSDK.getPlatformList()) {
                        if (platform.isAuthValid()) {
                            platform.removeAccount(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    CyanSdk.getInstance(currentActivity.getApplicationContext()).logOut();
                } catch (CyanException e) {
                    e.printStackTrace();
                }
                // Clearing the account and nulling lastThumb before refreshUserInfo makes the
                // header fall back to the default head and login prompt.
                AccountUtils.clearAccount(currentActivity);
                lastThumb = null;
                refreshUserInfo();
                updateVerifiedBadge();
                onAccountCleared();
            }

            @Override
            public void onFailure(String msg) {
                progressDialog.dismiss();
                showToast(msg);
            }
        });
    }

    // Empty extension point, called at the end of both logout and account cancellation, after the
    // header has been reset.
    protected void onAccountCleared() {
    }

    // Reports a LOGOUT event to the TaSdk listener. The payload is keyed by member id and carries
    // the nickname and the profile fields as extras.
    private void trackLogout(AccountEntity accountEntity) {
        if (accountEntity == null) {
            return;
        }
        TRSUserAccount account = new TRSUserAccount(accountEntity.getMemberid());
        account.name(accountEntity.getNickname());
        account.addExtra("thumb", accountEntity.getThumb());
        account.addExtra("truename", accountEntity.getTruename());
        account.addExtra("email", accountEntity.getEmail());
        account.addExtra("mobile", accountEntity.getMobile());
        account.addExtra("sex", accountEntity.getGender());
        account.addExtra("address", accountEntity.getAddress());
        account.addExtra("year", accountEntity.getYear());
        account.addExtra("month", accountEntity.getMonth());
        account.addExtra("day", accountEntity.getDay());
        account.addExtra("province", accountEntity.getProvince());
        account.addExtra("city", accountEntity.getCity());
        account.addExtra("area", accountEntity.getArea());
        TaSdk.getListener().onEvent(TRSAccountEventType.LOGOUT, account);
    }

    // The result arrives asynchronously through CacheSizeObserver and Handler message 1. The label
    // changes here only when the reflective call fails.
    private void computeCacheSize() {
        PackageManager pManager = currentActivity.getPackageManager();
        try {
            // getPackageSizeInfo is not public API, so it is looked up by reflection
            Method getPackageSizeInfo = pManager.getClass().getMethod("getPackageSizeInfo", new Class[]{String.class, IPackageStatsObserver.class});
            // The observer is passed in with this app's own package name, so the reported stats
            // are for this app.
            getPackageSizeInfo.invoke(pManager, new Object[]{currentActivity.getPackageName(), new CacheSizeObserver()});
        } catch (Exception e) {
            e.printStackTrace();
            // Any lookup or invocation failure leaves the label showing a zero size rather than a
            // stale one.
            cacheSizeText.setText("0.0KB");
        }
    }

    // Copies the server's cancellation notice into the in-memory splash data's about section. Null
    // results and failures leave that data unchanged.
    private void fetchCancelNotice() {
        CTMediaCloudRequest.getInstance().getCancelNotice(DestroyNotice.class, new CmsSubscriber<DestroyNotice>(currentActivity) {
            @Override
            public void onSuccess(DestroyNotice data) {
                if (data == null) {
                    return;
                }
                SplashStartEntity splashStartEntity = AppData.getInstance().getSplashStartEntity(currentActivity);
                splashStartEntity.getAbout().setDestroy_notice(data.getDestroy_notice());
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    // Updates the agreement text, the privacy policy and the agreement version in the shared
    // splash data. A null result or a failure changes nothing.
    private void fetchAgreement() {
        CTMediaCloudRequest.getInstance().getIsAgreePrivacy(AgreementEntity.class, new CmsSubscriber<AgreementEntity>(currentActivity) {
            @Override
            public void onSuccess(AgreementEntity data) {
                if (data == null) {
                    return;
                }
                SplashStartEntity splashStartEntity = AppData.getInstance().getSplashStartEntity(currentActivity);
                splashStartEntity.getAbout().setAgreement(data.getAgreement());
                splashStartEntity.getAbout().setPrivacy_policy(data.getPrivacy());
                splashStartEntity.getAbout().setAgreement_version(data.getAgreement_version());
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    // Handles the cancellation event. When isCancel is false it does nothing; otherwise it
    // performs the same local teardown as a successful logout, without a server logout call or a
    // tracking event.
    public void cancelAccount(CancelAccountEntity data) {
        if (!data.isCancel()) {
            return;
        }

        // The progress dialog is dismissed here even though this path never shows it.
        SessionCleaner.clear(currentActivity);
        hideIntegral();
        progressDialog.dismiss();
        try {
            for (Platform platform : ShareSDK.getPlatformList()) {
                if (platform.isAuthValid()) {
                    platform.removeAccount(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            CyanSdk.getInstance(currentActivity.getApplicationContext()).logOut();
        } catch (CyanException e) {
            e.printStackTrace();
        }
        AccountUtils.clearAccount(currentActivity);
        lastThumb = null;
        refreshUserInfo();
        updateVerifiedBadge();
        onAccountCleared();
    }

    // Unregisters from EventBus so that later login or cancellation events no longer reach this
    // destroyed fragment.
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // Runs on every return to the page. It refetches points for a logged-in user or hides them,
    // refreshes the badge, and shows the cancellation row only while logged in.
    @Override
    public void onResume() {
        super.onResume();
        if (!AccountUtils.isLogin(currentActivity)) {
            hideIntegral();
        } else {
            requestIntegral();
        }
        updateVerifiedBadge();
        if (!AccountUtils.isLogin(getContext())) {
            findView(R.id.my_cancellation_layout).setVisibility(View.GONE);
        } else {
            findView(R.id.my_cancellation_layout).setVisibility(View.VISIBLE);
        }
    }

    // The badge shows only when an account exists and its cert_state equals 1. Otherwise it is
    // made INVISIBLE, keeping its space in the header.
    private void updateVerifiedBadge() {
        if (AccountUtils.getAccountEntity(currentActivity) != null && AccountUtils.getAccountEntity(currentActivity).getCert_state() == 1) {
            verifiedBadge.setVisibility(View.VISIBLE);
        } else {
            verifiedBadge.setVisibility(View.INVISIBLE);
        }
    }

}
