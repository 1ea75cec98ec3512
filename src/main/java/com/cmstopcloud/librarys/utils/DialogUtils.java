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
