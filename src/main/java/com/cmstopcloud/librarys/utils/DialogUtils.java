package com.cmstopcloud.librarys.utils;

import android.app.AlertDialog;
import android.content.Context;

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

    /** 选项对话框：选了第 which 项 */
    public interface OnAlertDialogOptionListener {
        void onClickOption(int which);
    }
}
