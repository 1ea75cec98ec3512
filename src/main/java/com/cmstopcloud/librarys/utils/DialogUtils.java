/*
 * Builds the app's dialogs around the context given to getInstance, which returns a new helper on
 * each call. Option lists report the chosen index, and the progress dialog cannot be cancelled.
 * Confirm dialogs route both buttons to an OnAlertDialogListener instead of letting the dialog
 * close itself. showFiveAlertDialog builds on createAlertDialog, shows the dialog and then
 * restyles its buttons and message from a Bundle.
 */
package com.cmstopcloud.librarys.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wondertek.cj_yun.R;

/**
 * 对话框
 */
public class DialogUtils {

    private final Context context;

    private DialogUtils(Context context) {
        this.context = context;
    }

    public static DialogUtils getInstance(Context context) {
        return new DialogUtils(context);
    }

    /** 两个选项（第 0、1 项）的对话框 */
    public void showAlertDialogOption(String first, String second, boolean cancelable, final OnAlertDialogOptionListener listener) {
        // The builder shows the dialog at once; which is 0 for first and 1 for second.
        new AlertDialog.Builder(context)
                .setItems(new String[]{first, second}, (dialog, which) -> listener.onClickOption(which))
                .setCancelable(cancelable)
                .show();
    }

    /** 进度对话框（不可取消），message 可空 */
    public Dialog createProgressDialog(String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        return dialog;
    }

    /** 确认对话框（未显示）：按钮文字为空时用“确定”“取消”；点按钮交给 listener，由它关闭对话框 */
    public Dialog createAlertDialog(String title, String message, String positive, String negative, final OnAlertDialogListener listener) {
        // The buttons get null listeners here and are wired after create(), so a tap does not
        // dismiss the dialog; the listener decides when it closes.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive != null ? positive : context.getString(R.string.ok), null)
                .setNegativeButton(negative != null ? negative : context.getString(R.string.cancel), null)
                .create();
        // create() must run before getButton, which returns null until the dialog's views exist.
        dialog.create();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> listener.onPositiveClick(dialog, v));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> listener.onNegativeClick(dialog, v));
        return dialog;
    }

    /**
     * 第五套的确认对话框（立即显示）：style 里可有 messageBold、positiveBold、negativeBold（粗体）和 positiveColor、negativeColor（颜色值）
     */
    public Dialog showFiveAlertDialog(int messageRes, int positiveRes, int negativeRes, Bundle style, OnAlertDialogListener listener) {
        Dialog dialog = createAlertDialog(null, context.getString(messageRes), context.getString(positiveRes),
                context.getString(negativeRes), listener);
        dialog.show();
        // A null style leaves the platform's default look.
        if (style != null) {
            styleButton(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE), style, "positive");
            styleButton(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE), style, "negative");
            if (style.getBoolean("messageBold")) {
                ((TextView) dialog.findViewById(android.R.id.message)).setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
        return dialog;
    }

    private static void styleButton(Button button, Bundle style, String which) {
        // A missing Bold key reads as false and sets the normal typeface; the colour changes only
        // when its key, such as positiveColor, is present.
        button.setTypeface(style.getBoolean(which + "Bold") ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        if (style.containsKey(which + "Color")) {
            button.setTextColor(style.getInt(which + "Color"));
        }
    }

    /** 确认对话框的两个按钮 */
    public interface OnAlertDialogListener {
        void onPositiveClick(Dialog dialog, View view);

        void onNegativeClick(Dialog dialog, View view);
    }

    /** 选项对话框：选了第 which 项 */
    public interface OnAlertDialogOptionListener {
        void onClickOption(int which);
    }
}
