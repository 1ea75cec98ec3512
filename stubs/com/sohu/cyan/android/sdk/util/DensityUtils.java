// Stand-in for Changyan's DensityUtils: converts dp to pixels by the screen density.
package com.sohu.cyan.android.sdk.util;

import android.content.Context;

public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
