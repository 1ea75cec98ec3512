/*
 * Static helpers for moving between screens and reading site settings: opening menus, news
 * details, login and image picking, plus permission and poster dialogs. Site flags are read from
 * AppData's cached splash entities and count as on only when the field equals the expected value;
 * a missing entity reads as off. Most helpers that start an activity play AnimationUtil's
 * transition right after.
 */
package com.drabetro.cloud.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.drabetro.cloud.activities.FindNewsContainersActivity;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.LiveDetailActivity;
import com.drabetro.cloud.activities.LoginActivity;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.activities.PicGalleryActivity;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.consult.fragment.ConsultHomeFragment;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.entities.PosterEntity;
import com.drabetro.cloud.entities.SplashMenuEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.helper.ModuleNavigator;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.widget.CustomDialog;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

import app.broke.tab.BrokeTabFragment;
import support.app.common.image.ImageLoadUtils;

/**
 * 界面跳转
 */
public class ActivityUtils {

    /**
     * 打开菜单对应的界面
     */
    public static void startActivity(Context context, MenuEntity entity) {
        // Only live, news, broke and consult menus lead anywhere; live goes through
        // ModuleNavigator and returns before the animation, and other types do nothing.
        Intent intent;
        if (entity.getType() == AppConfig.MENU_TYPE_LIVE) {
            ModuleNavigator.openLiveMenu(context, entity.getMenuid());
            return;
        } else if (entity.getType() == AppConfig.MENU_TYPE_NEWS || entity.getType() == AppConfig.MENU_TYPE_BROKE
                || entity.getType() == AppConfig.MENU_TYPE_CONSULT) {
            intent = new Intent(context, FindNewsContainersActivity.class);
            intent.putExtra("MenuEntity", entity);
            // The menu's name goes out as "consult_title" for all three types, not only consult.
            intent.putExtra("consult_title", entity.getName());
        } else {
            return;
        }
        context.startActivity(intent);
        AnimationUtil.setActivityAnimation(context, 0);
    }

    /** 爆料菜单（BrokeTabFragment）或咨询菜单（ConsultHomeFragment，标题 title）的界面 */
    public static BaseFragment createMenuFragment(MenuEntity entity, String title) {
        // Any type other than MENU_TYPE_BROKE gets ConsultHomeFragment, so pass only broke or
        // consult menus.
        BaseFragment fragment = entity.getType() == AppConfig.MENU_TYPE_BROKE ? new BrokeTabFragment() : new ConsultHomeFragment();
        Bundle args = new Bundle();
        args.putSerializable("menuEntity", entity);
        // The menu name doubles as pageSource.
        args.putString("pageSource", entity.getName());
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 新闻详情：新闻放进 Intent（extra "newItem"），按 appid 打开其界面：1 文章详情，6 直播间，3、8、10、12、13 网页；
     * 没有界面接它时什么也不打开。
     */
    public static void startNewsDetailActivity(Context context, Intent intent, Bundle bundle, NewItem item, boolean fromList) {
        // The item goes into bundle before putExtras, which copies the bundle's entries into the
        // intent at that moment; adding it afterwards would not reach the intent.
        bundle.putSerializable("newItem", item);
        intent.putExtras(bundle);
        // For any other appid the intent keeps whatever target the caller gave it; a bare new
        // Intent, as the list overload passes, has none, so starting it throws
        // ActivityNotFoundException, which is caught below.
        switch (item.getAppid()) {
            case 1:
                intent.setClass(context, NewsDetailActivity.class);
                break;
            case AppConfig.APP_ID_LIVE:
                intent.setClass(context, LiveDetailActivity.class);
                break;
            case 3:
            case 8:
            case 10:
            case 12:
            case 13:
                intent.setClass(context, LinkActivity.class);
                break;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 没有接它的详情界面
        }
    }

    public static void startNewsDetailActivity(Context context, int position, List<NewItem> items) {
        // listId defaults to 0.
        startNewsDetailActivity(context, position, items, 0);
    }

    /**
     * 打开列表里第 position 条新闻的详情，整列（extra "entity"：NewsItemEntity，带位置）供详情翻页
     */
    public static void startNewsDetailActivity(Context context, int position, List<NewItem> items, int listId) {
        NewsItemEntity entity = new NewsItemEntity();
        // The detail screen gets a copy of the list plus the index, so later changes to items do
        // not reach it; position must be a valid index, since items.get(position) picks the item
        // that is opened.
        entity.setLists(new ArrayList<>(items));
        entity.setPosition(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", entity);
        bundle.putInt("listId", listId);
        startNewsDetailActivity(context, new Intent(), bundle, items.get(position), true);
    }

    /**
     * 站点设置的背景图
     */
    public static void setThemeBg(Context context, SplashStartEntity entity, ImageView imageView) {
        // Without a background URL the ImageView is left as it was.
        if (entity != null && !TextUtils.isEmpty(entity.getBackground())) {
            ImageLoadUtils.displayImage(entity.getBackground(), imageView, ImageOptionsUtils.getListOptions(0));
        }
    }

    /** 启动设置的功能开关里有没有 switchId */
    public static boolean isSwitchOn(Context context, int switchId) {
        SplashStartEntity start = AppData.getInstance().getSplashStartEntity(context);
        return start != null && start.getSwitches() != null && start.getSwitches().contains(switchId);
    }

    /** 打开站点的一个工具菜单 */
    public static void startActivityForMenu(Activity activity, int menuId) {
        // Only the first menu with that id is opened; no match opens nothing.
        for (MenuEntity menu : TemplateManager.getKitConfiguration(activity)) {
            if (menu.getMenuid() == menuId) {
                startActivity(activity, menu);
                return;
            }
        }
    }

    /** context 是否为启动界面（首页） */
    public static boolean isHomeActivity(Context context) {
        // Subclasses of HomeBaseActivity also count.
        return context instanceof HomeBaseActivity;
    }

    /** 站点开启了评论（菜单接口的 is_open_comment） */
    public static boolean isOpenSysComment(Context context) {
        SplashMenuEntity splashMenu = AppData.getInstance().getSplashMenuEntity(context);
        return splashMenu != null && splashMenu.getIs_open_comment() == 1;
    }

    /** 站点要求登录后才能评论（菜单接口的 is_login_comment） */
    public static boolean isLoginToSysComment(Context context) {
        SplashMenuEntity splashMenu = AppData.getInstance().getSplashMenuEntity(context);
        return splashMenu != null && splashMenu.getIs_login_comment() == 1;
    }

    /** 评论所属内容的 appid */
    public static int getModuleAppId(int appId) {
        return appId;
    }

    /** 打开登录界面；登录结束时发出 LoginAccountEntity(loginType, 是否成功) */
    public static void startLoginActivity(Context context, LoginType loginType) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("loginType", loginType);
        context.startActivity(intent);
    }

    /** 会员做了一次得积分的操作（如 SYS_SHARE）；没有登录时什么也不做 */
    public static void getIntegarl(Context context, String type) {
        if (AccountUtils.isLogin(context)) {
            // The request's result is not read here.
            CTMediaCloudRequest.getInstance().requestIntegral(AccountUtils.getMemberId(context), type);
        }
    }

    /** 可拖动的频道文字：选中时主题色，不可用时浅灰，平时深灰 */
    public static ColorStateList createDragColor(Context context) {
        // ColorStateList takes the first matching state set, so selected wins over disabled and
        // the empty set is the fallback; reordering changes the color a selected, disabled tab
        // shows.
        int[][] states = {{android.R.attr.state_selected}, {-android.R.attr.state_enabled}, {}};
        int[] colors = {getThemeColor(context), context.getResources().getColor(R.color.color_a9a9a9),
                context.getResources().getColor(R.color.color_333333)};
        return new ColorStateList(states, colors);
    }

    public static int getThemeColor(Context context) {
        return context.getResources().getColor(R.color.color_theme);
    }

    /** 缺少权限时的说明对话框（messageRes），按钮交给 listener */
    public static void showPermDialog(Context context, int messageRes, DialogUtils.OnAlertDialogListener listener) {
        // Uses DialogUtils' alert dialog with no title and null button texts.
        DialogUtils.getInstance(context).createAlertDialog(null, context.getString(messageRes), null, null, listener).show();
    }

    /** 取海报，在对话框里显示它的图片；cancelable 为真时点外面可关闭 */
    public static void getPoster(final Activity activity, int posterId, final boolean cancelable) {
        // The dialog is built only in onSuccess; onFailure does nothing, so a failed request shows
        // neither dialog nor message.
        CTMediaCloudRequest.getInstance().requestPoster(posterId, PosterEntity.class, new CmsSubscriber<PosterEntity>(activity) {
            @Override
            public void onSuccess(PosterEntity poster) {
                final Dialog dialog = new CustomDialog(activity, R.style.dialog);
                View view = LayoutInflater.from(activity).inflate(R.layout.dialog_poster, null);
                ImageLoadUtils.displayImage(poster.getImage(), view.findViewById(R.id.poster_image),
                        ImageOptionsUtils.getListOptions(0));
                view.findViewById(R.id.poster_close).setOnClickListener(v -> dialog.dismiss());
                dialog.setContentView(view);
                dialog.setCanceledOnTouchOutside(cancelable);
                dialog.show();
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /** 缺少权限的提示框：消息 messageRes，确定、取消交给 listener */
    public static void showPermDialog(Activity activity, int messageRes, final DialogUtils.OnAlertDialogListener listener) {
        // Called with an Activity, Java picks this overload over the Context one, since Activity
        // is the more specific type. The buttons do not close the dialog themselves; the listener
        // receives it and must dismiss it.
        final Dialog dialog = new CustomDialog(activity, R.style.dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_perm, null);
        ((TextView) view.findViewById(R.id.perm_message)).setText(messageRes);
        view.findViewById(R.id.perm_positive).setOnClickListener(v -> listener.onPositiveClick(dialog, v));
        view.findViewById(R.id.perm_negative).setOnClickListener(v -> listener.onNegativeClick(dialog, v));
        dialog.setContentView(view);
        dialog.show();
    }

    /** 相册选照片，已选的 selectList；结果（RESULT_OK）的 "list" 是选好的路径 */
    public static void startSelectImageActivity(Activity activity, ArrayList<String> selectList, int requestCode) {
        Intent intent = new Intent(activity, PicGalleryActivity.class);
        intent.putStringArrayListExtra("list", selectList);
        // The result arrives in this activity's onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode);
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    /** 同上，结果交给 fragment；mediaList 是爆料已选的媒体 */
    public static void startSelectImageActivity(Fragment fragment, ArrayList<String> selectList, ArrayList<BrokeMediaIndex> mediaList, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), PicGalleryActivity.class);
        intent.putStringArrayListExtra("list", selectList);
        // Sent as a Serializable extra, so every BrokeMediaIndex in it must be serializable.
        intent.putExtra("mediaList", mediaList);
        // Started through the fragment so the result reaches the fragment's onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
        AnimationUtil.setActivityAnimation(fragment.getActivity(), 0);
    }
}
