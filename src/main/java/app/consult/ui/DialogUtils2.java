/*
 * Shows two kinds of dialog built on CustomDialog. The first is a full-width sheet anchored to the
 * bottom with two options and an optional cancel row. The second is a small undimmed notice
 * centered on screen. Option taps reach OptionClickListener as index 0 or 1, and each option tap
 * dismisses the sheet before the listener runs.
 */
package app.consult.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.widget.CustomDialog;
import com.wondertek.cj_yun.R;

public class DialogUtils2 {

    public static void showBottomTwoOptionDialog(final Context context, String optionOneStr, String optionTwoStr, boolean needCancel, final OptionClickListener listener) {
        final View view = LayoutInflater.from(context).inflate(R.layout.consult_dialog_utils_view_alert_dialog_two_option_bottom, null);
        final LinearLayout bottomDialogOptionOne = view.findViewById(R.id.bottom_dialog_option_one);
        TextView bottomDialogOptionOneText = view.findViewById(R.id.bottom_dialog_option_one_text);
        bottomDialogOptionOneText.setText(optionOneStr);
        LinearLayout bottomDialogOptionTwo = view.findViewById(R.id.bottom_dialog_option_two);
        TextView bottomDialogOptionCancel = view.findViewById(R.id.bottom_dialog_option_cancel);
        TextView bottomDialogOptionTwoText = view.findViewById(R.id.bottom_dialog_option_two_text);
        bottomDialogOptionTwoText.setText(optionTwoStr);
        final Dialog dialog = new CustomDialog(context, R.style.custom_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        // Clearing the decor view's default padding lets the MATCH_PARENT width set below reach
        // both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // needCancel only shows or hides the cancel row. Back press and outside touches still
        // close the dialog either way, and none of these dismissals reach the listener.
        if (needCancel) {
            bottomDialogOptionCancel.setVisibility(View.VISIBLE);
        } else {
            bottomDialogOptionCancel.setVisibility(View.GONE);
        }
        bottomDialogOptionCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bottomDialogOptionOne.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the callback. The listener is called without a
                // null check, so it must not be null.
                dialog.dismiss();
                listener.onClickOption(0);
            }
        });
        bottomDialogOptionTwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClickOption(1);
            }
        });
        dialog.show();
    }

    public static void showCenterNotice(Context context, String text) {
        final View view = LayoutInflater.from(context).inflate(R.layout.consult_dialog_utils_view_center_notice, null);
        TextView noticeText = view.findViewById(R.id.notice_text);
        noticeText.setText(text);
        final Dialog dialog = new CustomDialog(context, R.style.custom_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attrs = window.getAttributes();
        // A dimAmount of 0 leaves the content behind the notice undarkened.
        attrs.dimAmount = 0;
        Resources resources = context.getResources();
        // The notice has a fixed 220dp by 98dp size whatever the text length. No dismiss call is
        // attached here, so back press or an outside touch, allowed by the cancel settings, closes
        // it.
        attrs.width = resources.getDimensionPixelSize(R.dimen.DIMEN_220DP);
        attrs.height = resources.getDimensionPixelSize(R.dimen.DIMEN_98DP);
        window.setAttributes(attrs);
        dialog.show();
    }

    public interface OptionClickListener {

        /**
         * Receives 0 for the first option and 1 for the second.
         */
        void onClickOption(int option);
    }
}
