/*
 * A white LinearLayout that, after its normal drawing, strokes a one-dp gray line along the edge
 * picked by the side value given at construction.
 */
package com.sohu.cyan.android.sdk.ui.cmtview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.LinearLayout;

import com.sohu.cyan.android.sdk.util.DensityUtils;

public class LineDividerView extends LinearLayout {
    Paint paint = new Paint();
    private int side;
    public LineDividerView(Context context, int side) {
        super(context);
        this.side = side;
        // A background makes this ViewGroup run onDraw, which it would otherwise skip.
        this.setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int strokeWidth = DensityUtils.dpToPx(getContext(), 1f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // All three channels use the same hex value, so the line is a neutral gray.
        paint.setColor(Color.rgb(Integer.parseInt("ED", 16),Integer.parseInt("ED", 16),Integer.parseInt("ED", 16)));
        super.onDraw(canvas);
        // 0 draws the top edge, 3 the bottom edge; other sides draw nothing
        switch(side) {
            case 0:
                canvas.drawLine(0, 0, getWidth()-1, 0, paint);
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                // The stroke is centred on y = getHeight(), so half of it falls below the view's
                // bottom edge.
                canvas.drawLine(0, getHeight(), getWidth()-1, getHeight(), paint);
                break;
            default:
                break;

        }
    }
}
