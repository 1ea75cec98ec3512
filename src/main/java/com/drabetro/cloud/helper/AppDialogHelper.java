/*
 * Builds two centered, non-cancelable dialogs: a rating prompt and an update prompt.
 * checkAppUpdate compares a fixed current version number with the minimum and latest versions from
 * AppData. Below the minimum it starts an APK download at once. Otherwise it shows the update
 * dialog, unless the update is not forced and the user already ignored that exact version. Both
 * dialogs store the user's choice through SharePreferenceHelper, and the ignore check reads it
 * back on the next call.
 */
package com.drabetro.cloud.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.UpdateAppEntity;
import com.drabetro.cloud.widget.CustomDialog;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.UpdateApkManager;
import com.wondertek.cj_yun.R;

public class AppDialogHelper {

    /**
     * Opens the market listing for this app's own package name through a market: URI. If no
     * installed activity handles the intent, startActivity throws, and the catch shows a short
     * toast instead of crashing.
     */
    private static void openAppMarket(Context context){
        try {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
            // Needed because the caller may pass a non-Activity context; starting an activity from
            // one without this flag throws.
            goMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(goMarket);
        } catch (Exception e) {
            Toast.makeText(context,R.string.no_app_market,Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Shows a fixed-width rating prompt on a rounded white background. Ignore, good and bad each
     * dismiss it and record the last rate time and version code, and the two rating buttons also
     * open the market. The close icon only dismisses, so nothing is recorded for that choice.
     */
    public static void showRatingDialog(final Context context) {
        final Dialog dialog = new CustomDialog(context, R.style.dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_rating_layout, null);
        int radius = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_6DP);
        Drawable contentBg = ShapeUtils.createRectangleGradientDrawable(radius, Color.WHITE);
        contentView.setBackground(contentBg);
        dialog.setContentView(contentView);
        // Back presses and outside taps are both disabled, so the dialog closes only through its
        // own buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Read only after setContentView has attached the root; the view was inflated with a null
        // parent and has no LayoutParams before that, so moving this earlier would give null here.
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.width = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_245DP);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(params);

        contentView.findViewById(R.id.btn_ignore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharePreferenceHelper.setLastRateTimeAndVersionCode(context);
            }
        });
        contentView.findViewById(R.id.btn_good_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharePreferenceHelper.setLastRateTimeAndVersionCode(context);
                openAppMarket(context);
            }
        });

        contentView.findViewById(R.id.btn_bad_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharePreferenceHelper.setLastRateTimeAndVersionCode(context);
                openAppMarket(context);
            }
        });

        TextView closeBtn = contentView.findViewById(R.id.btn_close);
        BgTool.setTextColorAndIcon(context, closeBtn, R.string.text_icon_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // A transparent window background lets the rounded corners of the content drawable show,
        // instead of the default dialog frame.
        window.setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
    }

    /**
     * Returns true when an update was started or required, or when the dialog was shown. Returns
     * false for a null or finishing activity, for missing update data, when the app is already on
     * the latest version, or when that latest version was ignored earlier and is not forced.
     */
    public static boolean checkAppUpdate(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        final UpdateAppEntity updateAppEntity = AppData.getInstance().getUpdateAppEntity(activity);
        if (updateAppEntity == null) {
            return false;
        }
        // Versions are compared by removing dots and parsing the rest as one integer, e.g. "2.0.2"
        // gives 202 and "2.1.0" gives 210. A string with any other non-digit character throws
        // NumberFormatException out of this method.
        int minVersionCode = Integer.valueOf(updateAppEntity.getMinversion().replace(".", ""));
        int versionCode = Integer.valueOf(updateAppEntity.getAppversion().replace(".", ""));
        // The running app's version in the same dot-free form, checked against both server values
        // below.
        int currentVersionCode = 202;
        // Below the minimum no dialog is offered: the download starts at once when a link exists.
        // True is still returned when the link is empty or install permission is missing, so the
        // caller treats the check as handled.
        if (currentVersionCode < minVersionCode) {
            if (!TextUtils.isEmpty(updateAppEntity.getDownload())) {
                if(!UpdateApkManager.canPackageInstall(activity)){
                    return true;
                }
                UpdateApkManager updateApkManager = new UpdateApkManager(activity, updateAppEntity.getDownload());
                updateApkManager.startUpadateApk();
            }
            return true;
        } else if (currentVersionCode >= versionCode) {
            return false;
        }

        final int lastVersionCode = SharePreferenceHelper.getLastIgnoreUpdateVersionCode(activity);
        // The dialog appears when the update is forced, or when the latest version differs from
        // the one stored by the ignore button. E.g. after ignoring 210, a later check with latest
        // 210 and force 0 returns false, while latest 211 shows it again.
        if (updateAppEntity.getForce() == 1 || versionCode != lastVersionCode) {
            final Dialog dialog = new CustomDialog(activity, R.style.dialog);
            View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_app_update_layout, null);
            int radius = activity.getResources().getDimensionPixelSize(R.dimen.DIMEN_6DP);
            Drawable contentBg = ShapeUtils.createRectangleGradientDrawable(radius, Color.WHITE);
            contentView.setBackground(contentBg);
            dialog.setContentView(contentView);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            params.width = activity.getResources().getDimensionPixelSize(R.dimen.DIMEN_280DP);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            contentView.setLayoutParams(params);

            TextView ignore = contentView.findViewById(R.id.btn_ignore);
            // A forced update hides ignore, not-now and close. The update button is then the only
            // way out of a non-cancelable dialog.
            ignore.setVisibility(updateAppEntity.getForce() == 1 ? View.GONE : View.VISIBLE);
            ignore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Stores this exact version code so the check above suppresses the same offer
                    // next time; a newer version code is still shown.
                    SharePreferenceHelper.setLastIgnoreUpdateVersionCode(activity, versionCode);
                }
            });

            TextView version = contentView.findViewById(R.id.update_version);
            version.setText(updateAppEntity.getAppversion());
            TextView content = contentView.findViewById(R.id.update_content);
            content.setText(updateAppEntity.getSummary());
            ScrollView scrollView = contentView.findViewById(R.id.update_content_scroll);
            // Measures the scroll area with unbounded specs to get the summary's natural height
            // before layout.
            scrollView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    , View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int maxContentHeight = activity.getResources().getDimensionPixelSize(R.dimen.DIMEN_88DP);
            // Caps the summary area at the DIMEN_88DP height, so long notes scroll inside the
            // dialog instead of stretching it. Shorter text keeps its wrap-content height.
            if (scrollView.getMeasuredHeight() >= maxContentHeight) {
                ViewGroup.LayoutParams scrollParam = scrollView.getLayoutParams();
                scrollParam.height = maxContentHeight;
                scrollView.setLayoutParams(scrollParam);
            }

            TextView fastUpdate = contentView.findViewById(R.id.btn_fast_update);
            // Rounded button whose corner radius uses DIMEN_38DP, filled with the theme's
            // left-to-right gradient from TemplateManager.
            Drawable drawable = ShapeUtils.createRectangleGradientDrawable(activity.getResources()
                            .getDimensionPixelSize(R.dimen.DIMEN_38DP)
                    , TemplateManager.getGradientThemeColor(activity)
                    , GradientDrawable.Orientation.LEFT_RIGHT);
            fastUpdate.setBackground(drawable);
            fastUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no download link, or when canPackageInstall reports false, the click
                    // does nothing and the dialog stays open.
                    if (TextUtils.isEmpty(updateAppEntity.getDownload())) {
                        return;
                    }
                    if(!UpdateApkManager.canPackageInstall(activity)){
                        return;
                    }
                    UpdateApkManager updateApkManager = new UpdateApkManager(activity, updateAppEntity.getDownload());
                    updateApkManager.startUpadateApk();
                    dialog.dismiss();
                    // For a forced update the activity is finished after the download starts, so
                    // this screen cannot be used on the old version.
                    if (updateAppEntity.getForce() == 1) {
                        activity.finish();
                    }
                }
            });

            TextView cancel = contentView.findViewById(R.id.btn_not_update_now);
            cancel.setVisibility(updateAppEntity.getForce() == 1 ? View.GONE : View.VISIBLE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            TextView closeBtn = contentView.findViewById(R.id.btn_close);
            closeBtn.setVisibility(updateAppEntity.getForce() == 1 ? View.GONE : View.VISIBLE);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            BgTool.setTextColorAndIcon(activity, closeBtn, R.string.text_icon_close);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawableResource(R.color.transparent);
            dialog.show();
            return true;
        }
        return false;
    }

}
