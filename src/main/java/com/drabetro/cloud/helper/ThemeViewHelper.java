/*
 * Styles a submit button and a background view for the enabled and disabled states, using the
 * template's gradient theme colors when enabled and fixed grey resources when disabled.
 */
package com.drabetro.cloud.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.wondertek.cj_yun.R;

public class ThemeViewHelper {

    /**
     * When enabled, the view gets white text and a left-to-right theme gradient with a 2dp radius.
     * When disabled, it is set disabled with grey text, a light grey fill and a 1dp border. The
     * text color is applied last for both cases.
     */
    public static void applyButtonTheme(Context context, TextView view, boolean canSubmit) {
        int radius = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP);
        int textColor = context.getResources().getColor(R.color.color_aaaaaa);
        if (canSubmit) {
            textColor = Color.WHITE;
            view.setEnabled(true);
            view.setBackground(ShapeUtils.createRectangleGradientDrawable(radius, TemplateManager.getGradientThemeColor(context), GradientDrawable.Orientation.LEFT_RIGHT));
        } else {
            int color = context.getResources().getColor(R.color.color_f4f4f4);
            int borderColor = context.getResources().getColor(R.color.color_f7f7f7);
            int stroke = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_1DP);
            view.setEnabled(false);
            view.setBackground(ShapeUtils.createRectangleGradientDrawableWithBorder(radius, color, borderColor, stroke));
        }
        view.setTextColor(textColor);
    }

    /**
     * Uses element 1 of the theme gradient array, so that array must have at least two colors;
     * when disabled it uses a fixed grey.
     */
    public static void applyBackgroundTheme(Context context, View view, boolean canSubmit) {
        int color = canSubmit ? TemplateManager.getGradientThemeColor(context)[1] :
                context.getResources().getColor(R.color.color_dedede);
        view.setBackgroundColor(color);
    }
}
