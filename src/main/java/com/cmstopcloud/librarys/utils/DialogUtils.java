package com.cmstopcloud.librarys.utils;

/**
 * 对话框的回调
 */
public class DialogUtils {

    /** 选项对话框：选了第 which 项 */
    public interface OnAlertDialogOptionListener {
        void onClickOption(int which);
    }
}
