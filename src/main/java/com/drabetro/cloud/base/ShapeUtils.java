/*
 * Creates GradientDrawable backgrounds in code: solid or gradient rounded rectangles, a sized
 * oval, and a bordered rectangle built on the solid version. Every call returns a new drawable, so
 * changing one does not affect the others.
 */
package com.drabetro.cloud.base;

import android.graphics.drawable.GradientDrawable;

/**
 * 代码生成的形状背景
 */
public class ShapeUtils {

    /** 圆角矩形，四角同为 radius */
    public static GradientDrawable createRectangleGradientDrawable(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // One radius applies to all four corners, and 0 gives square corners.
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /** 圆角矩形，各角的半径（左上、右上、右下、左下，各两个值） */
    public static GradientDrawable createRectangleGradientDrawable(float[] radii, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(radii);
        drawable.setColor(color);
        return drawable;
    }

    /** 圆角矩形，按方向渐变的颜色 */
    public static GradientDrawable createRectangleGradientDrawable(int radius, int[] colors, GradientDrawable.Orientation orientation) {
        // The colors run along the given orientation, from the first entry to the last.
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** width x height 的椭圆（等宽高时为圆），按方向渐变的颜色 */
    public static GradientDrawable createCircleGradientDrawable(int width, int height, int[] colors, GradientDrawable.Orientation orientation) {
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setShape(GradientDrawable.OVAL);
        // setSize only sets the intrinsic size. A view that gives the drawable other bounds still
        // stretches it to them.
        drawable.setSize(width, height);
        return drawable;
    }

    /** 圆角矩形，带 strokeWidth 宽的边框 */
    public static GradientDrawable createRectangleGradientDrawableWithBorder(int radius, int color, int borderColor, int strokeWidth) {
        // The int radius widens to float, so this calls the solid two-argument version. The stroke
        // is drawn with borderColor.
        GradientDrawable drawable = createRectangleGradientDrawable(radius, color);
        drawable.setStroke(strokeWidth, borderColor);
        return drawable;
    }
}
