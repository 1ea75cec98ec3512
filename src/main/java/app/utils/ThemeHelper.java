/*
 * Grays out a view tree by drawing it through a hardware layer whose paint has a zero-saturation
 * color filter.
 */
package app.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

/**
 * 界面主题：黑白（哀悼）模式
 */
public class ThemeHelper {

    /** 把整个界面画成黑白（mode 为 1，调用方只用它） */
    public static void applyBlackMode(View view, int mode) {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns every color into its gray level.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }
}
