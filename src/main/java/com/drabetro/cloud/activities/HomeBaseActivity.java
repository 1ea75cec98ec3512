/*
 * Start screen that chains three requests: start settings, then menus, then channel categories,
 * and finally fills the left and right menu containers and shows the first menu of an in-place
 * type. A failed settings or category request still moves on to the next step, while an empty menu
 * list or a failed menu request stops at the loading view. Deep-link values are parsed into the
 * Intent's extras at creation and on every new Intent, and are opened only once menusShown is set.
 * In-place menu types replace the content fragment; all other types open their own activity.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.adapters.SplashAdAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.IndicatorEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.SplashAdEntity;
import com.drabetro.cloud.entities.SplashMenuEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.helper.AppDialogHelper;
import com.drabetro.cloud.helper.DeepLinkHelper;
import com.drabetro.cloud.helper.MenuUpdateManager;
import com.drabetro.cloud.listener.OnMenuItemSelectedListener;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;
import com.zhpan.bannerview.BannerViewPager;

import app.fragment.FindFragment;
import app.fragment.LeftMenuFragment;
import app.fragment.MineFragment;
import app.fragment.MyFragment;
import app.fragment.NewsContainerFragment;
import app.fragment.OtherLoginFragment;
import app.fragment.RightMenuFragment;
import app.ralrofen.FiveTabRalroFenFragment;
import app.ralrofen.RalroFenBaseFragment;

import java.util.List;

/**
 * 启动界面：从站点取菜单（及频道分类），列在左边菜单中；新闻菜单（按站点模板的频道容器）和发现菜单显示在本界面，
 * 其它菜单打开各自的界面。第一个新闻或发现菜单先显示
 */
public class HomeBaseActivity extends BaseActivity implements OnMenuItemSelectedListener {

    private LoadingView loadingView;
    /**
     * Each request step overwrites this, so onDestroy cancels through the client of the most
     * recent request.
     */
    private OpenCmsClient menuClient;
    private TitleView titleView;
    /**
     * Whether the first channel is showing; updateTitleBar reads it to show or hide the title.
     */
    private boolean firstTab = true;
    /**
     * Set at the end of showMenus; before that onNewIntent only stores the Intent, and showMenus
     * opens it later.
     */
    private boolean menusShown;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Parsed deep-link values go into the launch Intent's extras so openLink can read them
        // after the menus load.
        getIntent().putExtras(DeepLinkHelper.parseDeepLink(getIntent()));
    }

    @Override
    protected void initView() {
        loadingView = (LoadingView) findView(R.id.loading_view);
        // Retrying after a failure reloads only the menus; start settings are not requested again.
        loadingView.setFailedClickListener(this::loadMenu);
        titleView = (TitleView) findView(R.id.title_view);
    }

    @Override
    protected void afterViewInit() {
        loadStartSettings();
    }

    /** 启动设置（背景、开关、新版本、广告）：广告，新版本或评分的对话框，之后加载菜单；取不到时照样加载 */
    private void loadStartSettings() {
        loadingView.showLoading();
        menuClient = CTMediaCloudRequest.getInstance().requestStartSettings(SplashStartEntity.class, new CmsSubscriber<SplashStartEntity>(this) {
            @Override
            public void onSuccess(SplashStartEntity data) {
                // onFailure stores null here instead of the settings.
                AppData.getInstance().setSplashStartEntity(activity, data);
                showSplashAds(data.getAds());
                // The rating dialog is shown only when checkAppUpdate returns false and this
                // version has not yet been rated.
                if (!AppDialogHelper.checkAppUpdate(activity) && !SharePreferenceHelper.hasRatedThisVersion(activity)) {
                    AppDialogHelper.showRatingDialog(activity);
                }
                // Menus load right away, whether or not the ads or a dialog are still showing.
                loadMenu();
            }

            @Override
            public void onFailure(String code) {
                AppData.getInstance().setSplashStartEntity(activity, null);
                loadMenu();
            }
        });
    }

    /** 启动广告盖在界面上，点一下或加载失败时关掉 */
    @SuppressWarnings("unchecked")
    private void showSplashAds(List<SplashAdEntity> ads) {
        // With no ads the banner is left untouched.
        if (ads == null || ads.isEmpty()) {
            return;
        }
        final BannerViewPager<SplashAdEntity> banner = (BannerViewPager<SplashAdEntity>) findView(R.id.splash_ad_banner);
        SplashAdAdapter adapter = new SplashAdAdapter(this);
        adapter.setListener(new SplashAdAdapter.OnReady() {
            @Override
            public void onBitmapReady(int type, int width, int height) {
            }

            @Override
            public void onError(int type) {
                // A failed ad hides the whole banner, not only that page.
                banner.setVisibility(View.GONE);
            }

            @Override
            public void onVideoReady() {
            }
        });
        // Tapping any page dismisses the banner.
        banner.setAdapter(adapter).setOnPageClickListener((clickedView, position) -> banner.setVisibility(View.GONE));
        banner.setVisibility(View.VISIBLE);
        banner.create(ads);
    }

    private void loadMenu() {
        loadingView.showLoading();
        menuClient = CTMediaCloudRequest.getInstance().requestMenu(SplashMenuEntity.class, new CmsSubscriber<SplashMenuEntity>(this) {
            @Override
            public void onSuccess(SplashMenuEntity data) {
                // A null or empty menu list shows the empty state and stops; categories are not
                // loaded.
                if (data == null || data.getMenu() == null || data.getMenu().isEmpty()) {
                    loadingView.showEmpty();
                    return;
                }
                // load runs before compareSplashMenu, and both run before the new menu data is
                // stored.
                MenuUpdateManager.getInstance().load(activity);
                MenuUpdateManager.getInstance().compareSplashMenu(data);
                AppData.getInstance().setSplashMenuEntity(activity, data);
                loadCategories();
            }

            @Override
            public void onFailure(String code) {
                // Codes 4004 and 4000 are shown as empty; every other code shows the failed state,
                // whose click retries loadMenu.
                if ("4004".equals(code) || "4000".equals(code)) {
                    loadingView.showEmpty();
                } else {
                    loadingView.showFailed();
                }
            }
        });
    }

    /** 频道分类（编辑频道用）；取不到时照样显示菜单 */
    private void loadCategories() {
        menuClient = CTMediaCloudRequest.getInstance().requestMenuCategory(IndicatorEntity.class, new CmsSubscriber<IndicatorEntity>(this) {
            @Override
            public void onSuccess(IndicatorEntity data) {
                MenuUpdateManager.getInstance().checkIndicatorChanged(data);
                AppData.getInstance().setSubEntity(activity, data);
                showMenus();
            }

            @Override
            public void onFailure(String code) {
                // Failure still shows the menus, skipping checkIndicatorChanged and setSubEntity.
                showMenus();
            }
        });
    }

    private void showMenus() {
        loadingView.showContent();
        LeftMenuFragment menuFragment = new LeftMenuFragment();
        menuFragment.setOnMenuItemSelectedListener(this);
        // commitAllowingStateLoss lets this run from a request callback even after state has been
        // saved, at the cost of the change being lost if the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_container, menuFragment)
                .replace(R.id.right_menu_container, new RightMenuFragment()).commitAllowingStateLoss();
        // Reads the menu stored in loadMenu, which is non-empty because empty lists stop there.
        List<MenuEntity> menus = AppData.getInstance().getSplashMenuEntity(this).getMenu();
        // Example: menus [link, news, find] show news at index 1; when no menu is of an in-place
        // type, the content container stays empty.
        for (int i = 0; i < menus.size(); i++) {
            if (showsInPlace(menus.get(i))) {
                showMenu(menus.get(i), i);
                break;
            }
        }
        menusShown = true;
        // Runs only after the menus exist, so a link can open a menu; a link that came in earlier
        // through onNewIntent is in getIntent and opens here.
        openLink(getIntent());
    }

    /** 深度链接打开其菜单或新闻；电视广播的 Intent（"itemEntity"）打开其详情 */
    private void openLink(Intent intent) {
        // A TV broadcast item takes priority over any other deep-link extras.
        if (intent.getSerializableExtra("itemEntity") != null) {
            startActivity(DeepLinkHelper.copyTvBroadcastIntent(intent).setClass(this, TvBroadcastDetailActivity.class));
        } else {
            DeepLinkHelper.dispatchIntent(this, intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        intent.putExtras(DeepLinkHelper.parseDeepLink(intent));
        // setIntent lets showMenus see the newest link if menus are still loading.
        setIntent(intent);
        if (menusShown) {
            openLink(intent);
        }
    }

    private static boolean showsInPlace(MenuEntity entity) {
        // These seven types are shown inside this screen; onMenuItemSelected starts an activity
        // for every other type.
        return entity.getType() == AppConfig.MENU_TYPE_NEWS || entity.getType() == AppConfig.MENU_TYPE_FIND
                || entity.getType() == AppConfig.MENU_TYPE_RALROFEN || entity.getType() == AppConfig.MENU_TYPE_MINE
                || entity.getType() == AppConfig.MENU_TYPE_OTHER_LOGIN
                || entity.getType() == AppConfig.MENU_TYPE_BROKE || entity.getType() == AppConfig.MENU_TYPE_CONSULT;
    }

    @Override
    public void onMenuItemSelected(MenuEntity entity, int position) {
        if (showsInPlace(entity)) {
            showMenu(entity, position);
        } else {
            ActivityUtils.startActivity(this, entity);
        }
    }

    private void showMenu(MenuEntity entity, int position) {
        if (entity.getType() == AppConfig.MENU_TYPE_NEWS) {
            hostedFragment = TemplateManager.createNewsContainer(this, entity, position);
        } else if (entity.getType() == AppConfig.MENU_TYPE_RALROFEN) {
            // The five-tab template gets its own fragment class for this menu, and likewise for
            // the mine menu below.
            hostedFragment = TemplateManager.getTemplates(this) == TemplateManager.TEMPLATE_FIVE
                    ? new FiveTabRalroFenFragment() : new RalroFenBaseFragment();
            Bundle args = new Bundle();
            args.putBoolean("hideBack", true);
            args.putString("pageSource", entity.getName());
            hostedFragment.setArguments(args);
        } else if (entity.getType() == AppConfig.MENU_TYPE_MINE) {
            hostedFragment = TemplateManager.getTemplates(this) == TemplateManager.TEMPLATE_FIVE ? new MineFragment() : new MyFragment();
        } else if (entity.getType() == AppConfig.MENU_TYPE_OTHER_LOGIN) {
            hostedFragment = new OtherLoginFragment();
        } else if (entity.getType() == AppConfig.MENU_TYPE_BROKE || entity.getType() == AppConfig.MENU_TYPE_CONSULT) {
            hostedFragment = ActivityUtils.createMenuFragment(entity, entity.getName());
        } else {
            // Both callers check showsInPlace first, so the only type left for this branch is
            // FIND.
            hostedFragment = new FindFragment();
            Bundle args = new Bundle();
            args.putString("pageSource", entity.getName());
            hostedFragment.setArguments(args);
        }
        titleView.setText(entity.getName());
        // A newly shown menu starts on its first channel, so the title bar becomes visible.
        setFirstTab(true);
        updateTitleBar();
        hostFragment(R.id.content_container, hostedFragment);
    }

    /** 显示频道容器时，标题栏随频道切换 */
    public boolean needUpdateTitleBar() {
        return hostedFragment instanceof NewsContainerFragment;
    }

    public void setFirstTab(boolean firstTab) {
        this.firstTab = firstTab;
    }

    /** 标题栏只在第一个频道上显示 */
    public void updateTitleBar() {
        // GONE takes the title out of layout, not just out of sight.
        titleView.setVisibility(firstTab ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Null when the activity is destroyed before the first request has been made.
        if (menuClient != null) {
            menuClient.cancelRequests();
        }
        super.onDestroy();
    }
}
