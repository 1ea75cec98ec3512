// Stand-in for Changyan's DividerTextView: a TextView with a 1dp line of a colour on its top or bottom.
package com.sohu.cyan.android.sdk.ui.cmtview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.util.DensityUtils;

public class DividerTextView extends TextView {

    private Paint paint = new Paint();
    private int color;
    private int side;

    public DividerTextView(Context context, int color, int side) {
        super(context);
        this.color = color;
        this.side = side;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 1f));
        paint.setColor(color);
        // 0 draws the top edge, 1 the bottom edge; other sides draw nothing
        switch (side) {
            case 0:
                canvas.drawLine(0, 0, getWidth() - 1, 0, paint);
                break;
            case 1:
                canvas.drawLine(0, getHeight(), getWidth() - 1, getHeight(), paint);
                break;
            default:
                break;
        }
    }
}
