package com.cmstopcloud.librarys.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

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
        new AlertDialog.Builder(context)
                .setItems(new String[]{first, second}, (dialog, which) -> listener.onClickOption(which))
                .setCancelable(cancelable)
                .show();
    }

    /** 提示对话框：title、message，确定和取消按钮（取消的文字为 null 时用默认的），点击交给 listener */
    public Dialog createAlertDialog(String title, String message, String positive, String negative, final OnAlertDialogListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positive, null)
                .setNegativeButton(negative != null ? negative : context.getString(android.R.string.cancel), null)
                .create();
        dialog.setOnShowListener(d -> {
            View ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            View cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            ok.setOnClickListener(v -> listener.onPositiveClick(dialog, v));
            cancel.setOnClickListener(v -> listener.onNegativeClick(dialog, v));
        });
        return dialog;
    }

    /** 提示框的确定、取消按钮 */
    public interface OnAlertDialogListener {
        void onPositiveClick(Dialog dialog, View v);

        void onNegativeClick(Dialog dialog, View v);
    }

    /** 选项对话框：选了第 which 项 */
    public interface OnAlertDialogOptionListener {
        void onClickOption(int which);
    }
}
