/*
 * Shows short toasts and does nothing when the context or the message is null.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String message) {
        if (context != null && message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(Context context, int resId) {
        if (context != null) {
            // The resource is resolved first so the string overload's null check applies; an
            // unknown resId throws from getString.
            show(context, context.getString(resId));
        }
    }
}
