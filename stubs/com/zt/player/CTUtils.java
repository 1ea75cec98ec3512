// Stands in for the player library's (com.zt.player) CTUtils: the status bar's height, which the app's dialogs
// subtract when they place themselves under a view (the system's status_bar_height dimension, 0 without it).
package com.zt.player;

import android.content.Context;

public class CTUtils {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
