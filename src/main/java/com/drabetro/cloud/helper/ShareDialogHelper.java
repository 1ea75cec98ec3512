/*
 * Builds the bottom and full-screen share dialogs for a news item and routes each choice to a
 * platform share, a link copy, the report screen, a display option toggle, a brightness change or
 * a font size change. Every share goes through shareToPlatform, which launches ShareHelper,
 * reports the share, and sends an analytics event through TaSdk. shareToPlatform uses its own
 * platform codes (1 SinaWeibo, 2 QQ, 3 Wechat, 4 QZone, 5 WechatMoments). Grid item types and
 * button ids are remapped onto those codes. The font size is stored in shared preferences as an
 * index from 0 to 3, which the buttons and the click listener both read.
 */
package com.drabetro.cloud.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.drabetro.cloud.activities.ReportActivity;
import com.drabetro.cloud.adapters.ShareGridAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.ShareModuleEntity;
import com.drabetro.cloud.jssdk.ShareHelper;
import com.drabetro.cloud.views.FiveNewsDetailBottomView;
import com.drabetro.cloud.views.FiveNewsDetailTopView;
import com.drabetro.cloud.views.OldNewsDetailBottomView;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.widget.CustomDialog;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.calbedor.ta.TaSdk;
import com.calbedor.ta.entity.TRSExtrasBuilder;
import com.wondertek.cj_yun.R;

import java.util.Map;

public class ShareDialogHelper {

    /**
     * Below API 23 there is no per-app write-settings check, so this returns true; from M on it
     * defers to Settings.System.canWrite.
     */
    private static boolean canWriteSettings(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(context)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the system page for this package and returns at once; a grant only shows up on a later
     * canWriteSettings call.
     */
    private static void requestWriteSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    /**
     * Restyles all four buttons so that the one whose index matches the stored size is filled; the
     * indices 0 to 3 must match the values set by the click listener.
     */
    private static void updateFontSizeButtons(Context context, TextView smallFontSize, TextView middleFontSize, TextView bigFontSize, TextView largeFontSize) {
        styleFontSizeButton(context, smallFontSize, 0);
        styleFontSizeButton(context, middleFontSize, 1);
        styleFontSizeButton(context, bigFontSize, 2);
        styleFontSizeButton(context, largeFontSize, 3);
    }

    /**
     * Shows the full-screen share overlay; a null entity shows nothing.
     */
    public static void showFullVideoShareDialog(final Activity context, final NewsDetailEntity entity) {
        if (entity == null) {
            return;
        }

        final Dialog dialog = new CustomDialog(context, R.style.dialog);

        final View contentView = LayoutInflater.from(context).inflate(R.layout.five_fullvideo_share_dialog_layout, null);
        dialog.setContentView(contentView);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // The params are read after setContentView, which attaches the inflated view; the view is
        // inflated without a parent, so it has no params before that.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        contentView.setLayoutParams(layoutParams);

        // A tap on the backdrop dismisses the dialog, while share buttons with their own listeners
        // handle their taps themselves.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        bindShareButtons(contentView, dialog, context, entity);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        // Window alpha 0.5 makes the whole overlay half transparent, the buttons included.
        windowLayoutParams.alpha = 0.5f;
        windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowLayoutParams);
        window.setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
    }

    public static void showShareDialog(Context context, NewsDetailEntity entity) {
        // Passes isLoadComplete false, so the grid gets no action options, and passes no bottom
        // view, so copy link falls back to the entity's share URL.
        showShareActionDialog(context, entity, null, null, false, false, null);
    }

    /**
     * Each button is hidden when ShareSDK has no platform registered under its name, and ids
     * missing from the layout are skipped, so both dialog layouts can use this. Each click shares
     * first and then dismisses.
     */
    private static void bindShareButtons(View contentView, Dialog dialog, Context context, NewsDetailEntity entity) {
        if (entity == null) {
            return;
        }

        View weiboSharelayout = contentView.findViewById(R.id.weibo_share);
        if (weiboSharelayout != null) {
            weiboSharelayout.setVisibility(ShareSDK.getPlatform(SinaWeibo.NAME) == null ? View.GONE : View.VISIBLE);
            weiboSharelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareToPlatform(context, entity, 1);
                    dialog.dismiss();
                }
            });
        }

        View qqSharelayout = contentView.findViewById(R.id.qq_share);
        if (qqSharelayout != null) {
            qqSharelayout.setVisibility(ShareSDK.getPlatform(QQ.NAME) == null ? View.GONE : View.VISIBLE);
            qqSharelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareToPlatform(context, entity, 2);
                    dialog.dismiss();
                }
            });
        }

        View wechatSharelayout = contentView.findViewById(R.id.wechat_share);
        if (wechatSharelayout != null) {
            wechatSharelayout.setVisibility(ShareSDK.getPlatform(Wechat.NAME) == null ? View.GONE : View.VISIBLE);
            wechatSharelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareToPlatform(context, entity, 3);
                    dialog.dismiss();
                }
            });
        }

        View wechatmonentsSharelayout = contentView.findViewById(R.id.wechat_moments_share);
        if (wechatmonentsSharelayout != null) {
            wechatmonentsSharelayout.setVisibility(ShareSDK.getPlatform(WechatMoments.NAME) == null ? View.GONE : View.VISIBLE);
            wechatmonentsSharelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareToPlatform(context, entity, 5);
                    dialog.dismiss();
                }
            });
        }

        View qqZoneSharelayout = contentView.findViewById(R.id.qq_zone_share);
        if (qqZoneSharelayout != null) {
            qqZoneSharelayout.setVisibility(ShareSDK.getPlatform(QZone.NAME) == null ? View.GONE : View.VISIBLE);
            qqZoneSharelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareToPlatform(context, entity, 4);
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * An unknown platform code launches no share but still reports the share and sends the event,
     * without an se_name entry.
     */
    public static void shareToPlatform(Context context, NewsDetailEntity entity, int platform) {
        if (entity == null) {
            return;
        }

        String contentId;
        // Example: appId 11 with content id "123" gives "st123"; any other appId uses "123"
        // unchanged.
        if (entity.getAppId() == 11) {
            contentId = "st" + entity.getContentid();
        } else {
            contentId = entity.getContentid();
        }

        // The same derived id is sent as both objectID and selfObjectID, and se_name is added per
        // platform below.
        Map<String, Object> params = new TRSExtrasBuilder()
                .outerUrl(entity.getShare_url())
                .objectName(entity.getTitle())
                .objectID(contentId)
                .selfObjectID(contentId)
                .pageType("文章详情页")
                .build();

        ShareHelper shareHelper = new ShareHelper(context);
        switch (platform) {
            case 1:
                params.put("se_name", "新浪微博");
                shareHelper.shareToWeibo(entity.getShare_url(), entity.getShare_image(),
                        entity.getTitle(), entity.getSummary());
                break;
            case 2:
                params.put("se_name", "QQ");
                shareHelper.shareToQQ(entity.getShare_url(), entity.getShare_image(),
                        entity.getTitle(), entity.getSummary());
                break;
            case 3:
                params.put("se_name", "微信朋友");
                shareHelper.shareToWechat(entity.getShare_url(), entity.getShare_image(),
                        entity.getTitle(), entity.getSummary());
                break;
            case 4:
                params.put("se_name", "QQ空间");
                shareHelper.shareToQZone(entity.getShare_url(), entity.getShare_image(),
                        entity.getTitle(), entity.getSummary());
                break;
            case 5:
                params.put("se_name", "微信朋友圈");
                shareHelper.shareToWechatMoments(entity.getShare_url(), entity.getShare_image(),
                        entity.getTitle(), entity.getSummary());
                break;
        }

        reportShareEvent(context, entity);

        TaSdk.getListener().onEvent("A0022", params);
    }

    private static void reportShareEvent(Context context, NewsDetailEntity entity) {
        // An appId of 0 skips the ActivityUtils.getIntegarl call, but the counter request and
        // action report below still run.
        if (entity.appId != 0) {
            ActivityUtils.getIntegarl(context, "SYS_SHARE");
        }

        CTMediaCloudRequest.getInstance().requestTj(entity.getContentid(), entity.appId, AppConfig.TJs[1]);

        // The reported URL is entity.getUrl(), or the share URL when that is empty.
        d.a.a.d.ActionReporter.getInstance().reportAction(
                context,
                "share",
                "" + entity.getContentid(),
                entity.getSharesiteId(),
                TextUtils.isEmpty(entity.getUrl()) ? entity.getShare_url() : entity.getUrl(),
                "",
                entity.appId,
                null);
    }

    /**
     * Reads the entity from topView each time it is needed, including inside the copy-link click,
     * so the values are those current at click time. Share buttons, brightness, and font size all
     * live in this one dialog.
     */
    public static void showMoreActionDialog(Context context, final FiveNewsDetailTopView topView) {
        int radius = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP);

        final Dialog dialog = new CustomDialog(context, R.style.dialog);

        final View contentView = LayoutInflater.from(context).inflate(R.layout.five_share_more_action_layout, null);
        dialog.setContentView(contentView);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // Rounded top corners only
        contentView.setBackground(ShapeUtils.createRectangleGradientDrawable(new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, Color.WHITE));

        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Uses an explicit pixel width taken from the screen, with the height wrapping the
        // content.
        layoutParams.width = DeviceUtils.getScreenWidth(context);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(layoutParams);

        bindShareButtons(contentView, dialog, context, topView.getNewsDetailEntity());
        contentView.findViewById(R.id.copy_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                copyShareLink(context, topView.getNewsDetailEntity(), topView.getWebView());
            }
        });

        int themeColor = ActivityUtils.getThemeColor(context);
        int lightGray = context.getResources().getColor(R.color.color_dedede);
        SeekBar lightSeekBar = contentView.findViewById(R.id.light_seek_bar);
        // The cast expects a layered progress drawable with at least three layers. Layer 0 is
        // tinted light gray, and layers 1 and 2 get the theme color.
        LayerDrawable progressDrawable = (LayerDrawable) lightSeekBar.getProgressDrawable();
        progressDrawable.getDrawable(0).setColorFilter(lightGray, PorterDuff.Mode.SRC_ATOP);
        progressDrawable.getDrawable(1).setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
        progressDrawable.getDrawable(2).setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
        lightSeekBar.invalidate();

        try {
            // Seeds the bar from the current system brightness; if the setting is missing, the
            // exception is printed and the bar keeps its layout default.
            int brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            lightSeekBar.setProgress(brightness);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // The listener is attached after the initial setProgress, so seeding the bar does not
        // write the value back.
        lightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Writes on every progress change and skips silently while the permission is
                // missing.
                if (canWriteSettings(context)) {
                    Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching the bar without the permission sends the user to the system settings
                // page; dragging still moves the bar but changes nothing until access is granted.
                if (!canWriteSettings(context)) {
                    requestWriteSettings(context);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        if (topView.getNewsDetailEntity() != null) {
            int appId = topView.getNewsDetailEntity().appId;
            // Entities with appId 2, 308 or 700 have the font size row hidden.
            if (appId == 2 || appId == 308 || appId == 700) {
                contentView.findViewById(R.id.font_layout).setVisibility(View.GONE);
            }
        }

        // These four must be distinct buttons whose backgrounds are GradientDrawables, as
        // styleFontSizeButton casts them.
        final TextView smallFontSize = contentView.findViewById(R.id.small_font_size);
        final TextView middleFontSize = contentView.findViewById(R.id.middle_font_size);
        final TextView bigFontSize = contentView.findViewById(R.id.big_font_size);
        final TextView largeFontSize = contentView.findViewById(R.id.huge_font_size);

        updateFontSizeButtons(context, smallFontSize, middleFontSize, bigFontSize, largeFontSize);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentFontSize = SharePreferenceHelper.getNewsDetailFontSize(context);

                int fontSize;
                switch (v.getId()){
                    case R.id.small_font_size:
                        fontSize = 0;
                        break;
                    case R.id.middle_font_size:
                        fontSize = 1;
                        break;
                    case R.id.big_font_size:
                        fontSize = 2;
                        break;
                    case R.id.huge_font_size:
                        fontSize = 3;
                        break;
                    default:
                        // An unknown id keeps the current size, which then hits the early return
                        // below.
                        fontSize = currentFontSize;
                        break;
                }

                // Choosing the size already stored writes nothing and skips both the restyle and
                // the page refresh.
                if (currentFontSize == fontSize) {
                    return;
                }

                // The new size is stored before restyling because styleFontSizeButton reads it
                // back from preferences.
                SharePreferenceHelper.setNewsDetailFontSize(context, fontSize);
                updateFontSizeButtons(context, smallFontSize, middleFontSize, bigFontSize, largeFontSize);
                topView.refreshFontSize();
            }
        };

        smallFontSize.setOnClickListener(onClickListener);
        middleFontSize.setOnClickListener(onClickListener);
        bigFontSize.setOnClickListener(onClickListener);
        largeFontSize.setOnClickListener(onClickListener);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
    }

    /**
     * Reads the theme color, border width and stored size on every call. Example: with size 2
     * stored, the big button is filled with the theme color and has white text, while the others
     * are white with theme-colored text.
     */
    private static void styleFontSizeButton(Context context, TextView textView, int index) {
        int themeColor = ActivityUtils.getThemeColor(context);
        int borderWidth = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_1DP);
        int currentFontSize = SharePreferenceHelper.getNewsDetailFontSize(context);

        GradientDrawable drawable = (GradientDrawable) textView.getBackground();
        drawable.setStroke(borderWidth, themeColor);
        drawable.setColor(currentFontSize == index?themeColor:Color.WHITE);
        textView.setTextColor(currentFontSize == index?Color.WHITE:themeColor);
    }

    public static void showFiveBottomShareDialog(Context context, final NewsDetailEntity entity, final FiveNewsDetailBottomView fiveBottomView) {
        showBottomShareDialog(context, entity, fiveBottomView, null);
    }

    public static void showOldBottomShareDialog(Context context, NewsDetailEntity entity, OldNewsDetailBottomView oldBottomView) {
        showBottomShareDialog(context, entity, null, oldBottomView);
    }

    public static void showShareDialogWithCallback(Context context, NewsDetailEntity entity, boolean isOptionOn, ShareActionCallback callback) {
        showShareActionDialog(context, entity, null, null, true, isOptionOn, callback);
    }

    /**
     * Treats the load as complete when either bottom view is given. The option state comes from
     * the five-style view first, then the old one, and is false otherwise.
     */
    public static void showBottomShareDialog(Context context, NewsDetailEntity entity, FiveNewsDetailBottomView fiveBottomView, OldNewsDetailBottomView oldBottomView) {
        boolean isLoadComplete = fiveBottomView != null || oldBottomView != null;
        boolean isOptionOn;
        if (fiveBottomView != null) {
            isOptionOn = fiveBottomView.isOptionOn();
        } else if (oldBottomView != null) {
            isOptionOn = oldBottomView.isOptionOn();
        } else {
            isOptionOn = false;
        }
        showShareActionDialog(context, entity, fiveBottomView, oldBottomView, isLoadComplete, isOptionOn, null);
    }

    /**
     * Shows the grid share dialog. Copy link uses the web view of whichever bottom view is given,
     * and toggling the option goes to that view or, without one, to the callback.
     */
    public static void showShareActionDialog(
            final Context context,
            final NewsDetailEntity entity,
            final FiveNewsDetailBottomView fiveBottomView,
            final OldNewsDetailBottomView oldBottomView,
            final boolean isLoadComplete,
            final boolean isOptionOn,
            final ShareActionCallback callback) {
        if (entity == null) {
            return;
        }

        final CmsWebView webView;
        if (fiveBottomView != null) {
            webView = fiveBottomView.getWebView();
        } else if (oldBottomView != null) {
            webView = oldBottomView.getWebView();
        } else {
            webView = null;
        }

        // Action options appear only after loading and never for appId -3.
        boolean shouldShowActionOptions = isLoadComplete && entity.appId != -3;
        int radius = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP);

        final Dialog dialog = new CustomDialog(context, R.style.dialog);
        final View contentView = LayoutInflater.from(context).inflate(R.layout.five_share_action_dialog_layout, null);
        // Rounded top corners only
        contentView.setBackground(ShapeUtils.createRectangleGradientDrawable(new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, Color.WHITE));
        dialog.setContentView(contentView);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = DeviceUtils.getScreenWidth(context);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(layoutParams);

        GridView gridView = contentView.findViewById(R.id.share_gridview);
        final ShareGridAdapter adapter = new ShareGridAdapter(context, shouldShowActionOptions);
        adapter.setOptionOn(isOptionOn);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // Grid types map to platform codes 1→3, 2→5, 3→1, 4→2 and 5→4. Type 6 copies the
                // link, 7 toggles the option, and 10 opens the report screen; any other type only
                // dismisses the dialog.
                ShareModuleEntity module = (ShareModuleEntity) adapter.getItem(position);
                switch (module.type) {
                    case 1:
                        shareToPlatform(context, entity, 3);
                        break;
                    case 2:
                        shareToPlatform(context, entity, 5);
                        break;
                    case 3:
                        shareToPlatform(context, entity, 1);
                        break;
                    case 4:
                        shareToPlatform(context, entity, 2);
                        break;
                    case 5:
                        shareToPlatform(context, entity, 4);
                        break;
                    case 6:
                        copyShareLink(context, entity, webView);
                        break;
                    case 7:
                        // isOptionOn holds the value from when the dialog opened, so the adapter
                        // receives its negation. The callback is used only when there is no bottom
                        // view, and it receives the state from before the toggle.
                        adapter.setOptionOn(!isOptionOn);
                        if (fiveBottomView != null) {
                            fiveBottomView.toggleOption();
                        } else if (oldBottomView != null) {
                            oldBottomView.toggleOption();
                        } else if (callback != null) {
                            callback.onOptionToggled(isOptionOn);
                        }
                        break;
                    case 10:
                        // The report screen receives the title and content id as extras.
                        Intent intent = new Intent(context, ReportActivity.class);
                        intent.putExtra("content_title", entity.getTitle());
                        intent.putExtra("content_id", entity.getContentid());
                        context.startActivity(intent);
                        break;
                }
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
    }

    public static void copyShareLink(Context context, NewsDetailEntity entity, CmsWebView webView) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (webView != null) {
            // Example: a loaded page at an https address copies that address, while a page that is
            // not loaded, or one with a non-http URL, copies entity.getShare_url() instead.
            if (webView.isPageLoaded() && !TextUtils.isEmpty(webView.getUrl()) &&
                    (webView.getUrl().startsWith("http://") || webView.getUrl().startsWith("https://"))) {
                clipboardManager.setText(webView.getUrl());
            } else if (entity != null) {
                clipboardManager.setText(entity.getShare_url());
            }
        } else if (entity != null) {
            clipboardManager.setText(entity.getShare_url());
        }
        ToastUtils.show(context, context.getString(R.string.copyto));
    }

    /**
     * Receives the option state from when the dialog was opened; it is called only from the grid's
     * type-7 item when no bottom view was given.
     */
    public interface ShareActionCallback {
        void onOptionToggled(boolean currentState);
    }

}
