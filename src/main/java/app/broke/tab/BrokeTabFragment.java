/*
 * Shows a tab of "broke" items. It first requests settings and then the menu from the server. The
 * menu is merged with a locally cached menu on a worker thread, a "latest" entry is put in front,
 * and a handler then shows a single list fragment inside this fragment. The publish and "mine"
 * buttons require login. When a login event arrives over EventBus, the action the user asked for
 * is reopened. Content-edit events reload the visible list.
 */
package app.broke.tab;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.broken.activities.BrokeEditActivity;
import com.drabetro.cloud.broken.activities.BrokeMineActivity;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity.BrokeMenuItem;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;
import com.drabetro.cloud.entities.ContentEditEnum;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.xjmty.kepingxian.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BrokeTabFragment extends BaseFragment {
    private MenuEntity menuEntity;
    private MenuChildEntity childEntity;
    private FragmentManager fragmentManager;

    private BrokeMenuEntity brokeMenu;

    /**
     * Child fragment that is currently shown. It stays null until showTab first runs, so edit
     * events that arrive earlier are ignored.
     */
    private BaseFragment currentFragment;

    private TextView titleLeftView;
    private LoadingView loadingView;
    /**
     * Guards the menu request and the retry tap against running twice. It is set in
     * requestBrokeMenu and cleared in both of its callbacks.
     */
    private boolean requesting = false;
    /**
     * Toggled by onAttach and onDetach. The worker thread in showMergedBrokeMenu reads it so it
     * can stop before using currentActivity.
     */
    private boolean detached;
    /**
     * Index into the merged menu list that is sent to the edit and "mine" screens. It defaults to
     * 0, which after the prepend in showMergedBrokeMenu is the "latest" entry with id "-1", unless
     * setPosition changes it.
     */
    private int position;
    private String pageSource;

    /**
     * Stays null if the settings request fails or returns null. It is still passed on to the list
     * fragment and the "mine" screen in that case.
     */
    private NewsBrokeSettingItem settingItem;

    @Override
    protected int getLayoutId() {
        return com.wondertek.cj_yun.R.layout.fragment_broketab_new;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The child manager keeps the list fragment scoped to this fragment's own container.
        fragmentManager = getChildFragmentManager();
        // This is balanced by unregister in onDestroy. Both onEventMainThread overloads receive
        // events through this registration.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {// 定义所有页面通用的数据
            childEntity = (MenuChildEntity) getArguments().getSerializable(
                    "entity");
            menuEntity = (MenuEntity) getArguments().getSerializable(
                    "menuEntity");
            pageSource = getArguments().getString("pageSource");
        }
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                // A retry restarts the whole chain from the settings request, but only when no
                // menu request is in flight.
                if (!requesting) {
                    loadingView.showLoading();
                    requestBrokeSettingData();
                }
            }
        });
        RelativeLayout brokePublish = findView(com.wondertek.cj_yun.R.id.broke_publish_btn);
        brokePublish.setOnClickListener(this);
        int width = getResources().getDimensionPixelSize(com.wondertek.cj_yun.R.dimen.DIMEN_46DP);
        int height = width;
        View writeBackground = findView(com.wondertek.cj_yun.R.id.broke_write_bg);
        int[] gradientThemeColor = TemplateManager.getGradientThemeColor(currentActivity);
        // Width equals height, so the 46dp drawable is a circle filled with the theme gradient.
        writeBackground.setBackground(ShapeUtils.createCircleGradientDrawable(width,height,gradientThemeColor, GradientDrawable.Orientation.LEFT_RIGHT));
        setupTitleBar();
    }

    @Override
    protected void afterViewInit() {
        // Starts the chain: settings, then menu, then merge on a worker thread, then showTab
        // through refreshHandler.
        loadingView.showLoading();
        requestBrokeSettingData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        detached = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.wondertek.cj_yun.R.id.broke_publish_btn) {
            // true maps to LoginType.ADDNEWSBROKE in checkLogin, so afterLogin can reopen the edit
            // screen once login succeeds.
            if (checkLogin(true)) {
                openEditActivity();
            }
        } else if (id == com.wondertek.cj_yun.R.id.title_left) {
            // Back is emulated by handing a KEYCODE_BACK down event to the host activity's own key
            // handling.
            currentActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else if (id == com.wondertek.cj_yun.R.id.title_right) {
            if (checkLogin(false)) {
                openMineActivity();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void setPosition(int pos) {
        this.position = pos;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        detached = true;
    }

    public void onEventMainThread(ContentEditEnum entity) {
        // Only BROKE_ADD triggers a reload of the visible list, so newly published content shows
        // up.
        if (entity == ContentEditEnum.BROKE_ADD && currentFragment != null) {
            currentFragment.reloadData();
        }
    }

    /**
     * 新聞爆料配置信息
     */
    private void requestBrokeSettingData() {
        CTMediaCloudRequest.getInstance().requestBrokeSettingData(NewsBrokeSettingItem.class, new CmsSubscriber<NewsBrokeSettingItem>(currentActivity) {
            @Override
            public void onSuccess(NewsBrokeSettingItem setting) {
                if (setting!=null){
                    settingItem =setting;   
                }
                // A settings result is optional. The menu is requested whether or not settings
                // arrived.
                requestBrokeMenu();
            }

            @Override
            public void onFailure(String message) {
                requestBrokeMenu();
            }
        });
    }

    private void showTab() {
        // The class-name tag lets the child manager hand back an existing fragment. In that case
        // setData is not called again, and the fragment keeps the data it was first given.
        BaseFragment tabFragment = (BaseFragment) fragmentManager
                .findFragmentByTag(BrokeListFragment.class.getName());

        if (tabFragment == null) {
            BrokeListFragment listFragment = new BrokeListFragment();
            tabFragment = listFragment;
            brokeMenu.setPageSource(pageSource);
            listFragment.setData(brokeMenu, settingItem);
        }

        FragmentTransaction transaction = fragmentManager
                .beginTransaction();
        // Adding the fragment a second time would fail, so it is added only on the first showTab.
        if (!tabFragment.isAdded()) {// 先判断是否被add过
            transaction.add(com.wondertek.cj_yun.R.id.brokentab_content, tabFragment,
                    BrokeListFragment.class.getName());
        }
        if (currentFragment == null) {// 隐藏当前的fragment，显示下一个
            transaction.show(tabFragment);
        } else {
            transaction.hide(currentFragment).show(tabFragment);
        }
        // showTab runs after asynchronous requests, possibly after the state has been saved.
        // Allowing state loss avoids the exception a plain commit would throw then.
        transaction.commitAllowingStateLoss();
        currentFragment = tabFragment;
        // Every showTab call reloads the list, including when the fragment is reused.
        currentFragment.reloadData();
    }

    /**
     * 合并缓存和网络的数据
     */
    private List<BrokeMenuItem> mergeBrokeMenu() {
        // Worked example: cache [A,B,C] and net [B,D]. A and C are dropped from the cache, giving
        // [B], and then D is appended, giving [B,D]. Surviving items keep their cached order, new
        // server items go to the end, and matching uses contains, that is equals.
        List<BrokeMenuItem> netMenu = brokeMenu != null ? brokeMenu.getList() : null;
        List<BrokeMenuItem> cacheMenu = AppData.getInstance().getBrokeMenu(currentActivity);
        // 如果网络数据不存在，返回缓存数据
        if (netMenu == null || netMenu.size() == 0) {
            // The cache may be null here, and the caller replaces null with an empty list. The
            // cache is not rewritten on this path.
            return cacheMenu;
        }
        // 如果缓存数据不存在，返回网络数据
        if (cacheMenu == null || cacheMenu.size() == 0) {
            // With no cache yet, the server list becomes the cache as it is.
            AppData.getInstance().setBrokeMenu(currentActivity, netMenu);
            return netMenu;
        }

        // 遍历缓存数据
        for (int i = cacheMenu.size() - 1; i >= 0; i--) {
            BrokeMenuItem menuItem = cacheMenu.get(i);
            // 若网络数据中不存在，移除该数据
            if (!netMenu.contains(menuItem))
                cacheMenu.remove(i);
        }
        // 遍历网络数据
        for (int k = 0; k < netMenu.size(); k++) {
            BrokeMenuItem menuItem = netMenu.get(k);
            // 如果缓存数据中不存在，追加该数据
            if (!cacheMenu.contains(menuItem)) {
                cacheMenu.add(menuItem);
            }
        }
        // 将合并后的数据写入本地
        AppData.getInstance().setBrokeMenu(currentActivity, cacheMenu);
        return cacheMenu;
    }
    
    private void openEditActivity(){
        if (brokeMenu == null) {
            return;
        }
        Intent intent = new Intent(currentActivity, BrokeEditActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("menuEntity",brokeMenu);
        b.putInt("pos",position);
        // Assumes the list has an item at position. After showMergedBrokeMenu it holds at least
        // the prepended "latest" entry.
        b.putSerializable("menuItem",brokeMenu.getList().get(position));
        intent.putExtras(b);
        currentActivity.startActivity(intent);
        AnimationUtil.setActivityAnimation(currentActivity, 5);
    }

    private void openMineActivity(){
        if (brokeMenu == null) {
            return;
        }
        Intent intentMine = new Intent(currentActivity, BrokeMineActivity.class);
        intentMine.putExtra("menuItem", brokeMenu.getList().get(position));
        intentMine.putExtra("settingsEntity", settingItem);
        intentMine.putExtra("pageSource", pageSource);
        currentActivity.startActivity(intentMine);
        AnimationUtil.setActivityAnimation(currentActivity, 5);
    }

    private void showMergedBrokeMenu() {
        // The merge, with its cache read and write, runs off the main thread. Fragment work is
        // handed back through refreshHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // brokeMenu is null only when the server returned a null menu. An empty entity
                // lets the merge fall back to the cache.
                if (brokeMenu == null) {
                    brokeMenu = new BrokeMenuEntity();
                }
                List<BrokeMenuItem> list = mergeBrokeMenu();
                if (list == null) {
                    brokeMenu.setList(new ArrayList<BrokeMenuItem>());
                } else {
                    brokeMenu.setList(list);
                }
                // If the fragment was detached during the merge, it stops before calling getString
                // on currentActivity and before showing the tab. The merge has already written the
                // cache by this point.
                if (detached) {
                    return;
                }

                // The "latest" entry is inserted at index 0 after mergeBrokeMenu has written the
                // cache.
                BrokeMenuItem itemNew = brokeMenu.new BrokeMenuItem();
                itemNew.setId("-1");
                itemNew.setName(currentActivity.getString(com.wondertek.cj_yun.R.string.broke_latest));
                brokeMenu.getList().add(0, itemNew);
                
                // handleMessage ignores the what value, so any message triggers showTab.
                refreshHandler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * A Handler created without a Looper is bound to the thread that constructs this fragment, so
     * showTab runs on that thread.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showTab();
        };
    };
    
    private void setupTitleBar() {
        int currentTemplate = TemplateManager.getTemplates(currentActivity);

        // Template 5 and above gives a white bar with dark text. Lower templates use the second
        // gradient color with white text.
        int backgroundColor = currentTemplate >= 5 ? Color.WHITE : TemplateManager.getGradientThemeColor(currentActivity)[1];
        int textColor = currentTemplate >= 5 ? getResources().getColor(com.wondertek.cj_yun.R.color.color_333333) : Color.WHITE;

        View titleLayout =findView( com.wondertek.cj_yun.R.id.title_layout);
        titleLayout.setBackgroundColor(backgroundColor);

        titleLeftView = findView( com.wondertek.cj_yun.R.id.title_left);
        titleLeftView.setOnClickListener(this);
        titleLeftView.setTextColor(textColor);
        if (currentTemplate >= 5) {
            BgTool.setTextColorAndIcon(currentActivity,titleLeftView, com.wondertek.cj_yun.R.string.text_icon_back);
        } else {
            BgTool.setTextBgIcon(currentActivity,titleLeftView, com.wondertek.cj_yun.R.string.txicon_top_back_48, com.wondertek.cj_yun.R.color.color_ffffff);
        }

        TextView titleMiddle = findView( com.wondertek.cj_yun.R.id.title_middle);
        titleMiddle.setTextColor(textColor);
        titleMiddle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize( com.wondertek.cj_yun.R.dimen.DIMEN_17DP));
        // The title prefers the child entity's non-empty name, then the menu entity's name, and
        // finally an empty string.
        titleMiddle.setText(childEntity != null && !TextUtils.isEmpty(childEntity.getName()) ? childEntity.getName() : ((menuEntity != null) ? menuEntity.getName() : ""));

        TextView titleRight = findView( com.wondertek.cj_yun.R.id.title_right);
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText(com.wondertek.cj_yun.R.string.broke_mine);
        titleRight.setTextColor(textColor);
        titleRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        titleRight.setOnClickListener(this);

        if (ActivityUtils.isHomeActivity(currentActivity)) {
            // INVISIBLE rather than GONE keeps the back button's space, so the title layout does
            // not shift on the home screen.
            titleLeftView.setVisibility(View.INVISIBLE);
        }
    }
    
    private void requestBrokeMenu() {
        // A second call while a request is in flight returns at once, so overlapping menu requests
        // never start.
        if (requesting)
            return;

        requesting = true;
        CTMediaCloudRequest.getInstance().requestBrokeBrand(BrokeMenuEntity.class,new CmsSubscriber<BrokeMenuEntity>(currentActivity){
            @Override
            public void onSuccess(BrokeMenuEntity menu) {
                requesting = false;
                // Content is shown as soon as the menu arrives. The tab itself appears later, once
                // the merge thread posts to refreshHandler.
                loadingView.showContent();
                brokeMenu = menu;
                showMergedBrokeMenu();
            }

            @Override
            public void onFailure(String message) {
                requesting = false;
                ToastUtils.show(currentActivity, message);
                // On failure the server message is shown as a toast and the failed view offers a
                // retry.
                loadingView.showFailed();
            }
        });
    }

    /**
     * Returns true immediately when logged in. Otherwise it shows a login prompt and returns
     * false, and the requested action resumes through the login event.
     */
    private boolean checkLogin(final boolean isPublish) {
        if (AccountUtils.isLogin(currentActivity))
            return true;// 已登录

        DialogUtils.getInstance(currentActivity).createAlertDialog(null, getString(com.wondertek.cj_yun.R.string.please_login), getString(com.wondertek.cj_yun.R.string.login), null, new DialogUtils.OnAlertDialogListener() {

            @Override
            public void onPositiveClick(Dialog dialog, View v) {
                dialog.dismiss();
                // The LoginType travels with the login flow and comes back in LoginAccountEntity,
                // so afterLogin knows which screen to open.
                ActivityUtils.startLoginActivity(currentActivity, isPublish ? LoginType.ADDNEWSBROKE : LoginType.MYNEWSBROKE);

            }

            @Override
            public void onNegativeClick(Dialog dialog, View v) {
                dialog.dismiss();
            }
        }).show();

        return false;
    }
    
    public void onEventMainThread(LoginAccountEntity loginAccountEntity) {
        afterLogin(loginAccountEntity);
    }

    public void afterLogin(LoginAccountEntity loginAccountEntity) {
        // Only successful logins continue. Login types other than the two used by checkLogin are
        // ignored.
        if (loginAccountEntity.isSuccess) {
            LoginType loginType = loginAccountEntity.loginType;
            if (loginType == LoginType.ADDNEWSBROKE) {
                openEditActivity();
            } else if (loginType == LoginType.MYNEWSBROKE) {
                openMineActivity();
            }
        }
    }

}
