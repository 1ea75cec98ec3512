/*
 * Styles a status label: the status code selects a string and a colour, then the text, text colour
 * and a white rounded-rectangle background bordered in that same colour are applied.
 */
package app.broke.item;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drabetro.cloud.base.ShapeUtils;
import com.wondertek.cj_yun.R;

public class StatusStyler {
    public static void apply(Context context, int status, TextView view, boolean isBroken) {
        int colorId, strId;
        // Codes 2 and 3 share the in-process label. Any value outside 0 to 5 gets the unknown
        // label and a grey colour taken from another package's resources.
        switch (status) {
            case 0:
                strId = R.string.stick;
                colorId = R.color.color_d83a3a;
                break;
            case 1:
                strId = R.string.not_pass;
                colorId = R.color.color_a9a9a9;
                break;
            case 2:
            case 3:
                strId = R.string.in_process;
                colorId = R.color.color_d83a3a;
                break;
            case 4:
                strId = R.string.already_processed;
                colorId = R.color.color_34d95e;
                break;
            case 5:
                strId = R.string.under_review;
                colorId = R.color.color_f5a623;
                break;
            default:
                strId = R.string.unknow_status;
                colorId = com.zt.player.R.color.color_999999;
                break;
        }
        // Border width and corner radius are converted to whole pixels from dimension resources.
        int borderWidth = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_1DP);
        int radius = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_D5P);
        // The same colour id is resolved once for the border here and again through ContextCompat
        // for the text, so border and text share a colour.
        int color = context.getResources().getColor(colorId);

        view.setText(strId);
        view.setTextColor(ContextCompat.getColor(context,colorId));
        view.setBackground(ShapeUtils.createRectangleGradientDrawableWithBorder(
                radius, Color.WHITE, color, borderWidth));
    }
}
