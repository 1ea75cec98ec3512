/*
 * Shows a one-time, full-screen guide on the article detail screen: first a voice tip, then an
 * emoji tip when the system comment feature is on. A flag in shared preferences records whether
 * the guide has already been shown.
 */
package com.drabetro.cloud.helper;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.widget.CustomDialog;
import com.wondertek.cj_yun.R;

/**
 * 语音功能 和 表情 提示
 */
public class DetailNewsGuideHelper {

    /**
     * The flag is set before the dialog is built, so the guide appears at most once, even if the
     * user leaves without tapping through it. The back key and outside taps cannot cancel the
     * dialog; only the acknowledge buttons close it.
     */
    public static void showDetailNewsGuide(final Activity activity) {
        if (SharePreferenceHelper.hasShowDetailNewsGuide(activity)) return;
        SharePreferenceHelper.setShowDetailNewsGuide(activity, true);
        final Dialog dialog = new CustomDialog(activity, R.style.dialog);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.detail_news_guide, null);
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        final View voiceLayout = contentView.findViewById(R.id.guide_voice_layout);
        final View emojiLayout = contentView.findViewById(R.id.guide_emoji_layout);

        final View voiceKnow = contentView.findViewById(R.id.guide_voice_know);
        final View emojiKnow = contentView.findViewById(R.id.guide_emoji_know);

        // First step: hide the voice tip, then either show the emoji tip or, when system comments
        // are off, close the guide right away.
        voiceKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceLayout.setVisibility(View.GONE);
                if (ActivityUtils.isOpenSysComment(activity)) {
                    emojiLayout.setVisibility(View.VISIBLE);
                } else {
                    dialog.dismiss();
                }
            }
        });


        emojiKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                emojiKnow.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });


        // The window fills the screen over a transparent background, and the whole window, tips
        // included, is drawn at 0.6 alpha.
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 0.6f;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(R.color.transparent);


        dialog.show();
    }
}
