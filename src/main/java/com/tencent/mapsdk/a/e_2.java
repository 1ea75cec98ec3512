package com.tencent.mapsdk.a;

import android.graphics.PointF;

// The map SDK's tile: column, row, zoom and its top-left screen point.
public final class e_2 {

	// 列、行、缩放等级
	public final int a;
	public final int b;
	public final int c;
	// 左上角的屏幕坐标
	public PointF topLeft;

	/**
	 * The column, row and zoom are fixed here, and topLeft stays null until a caller sets it.
	 */
	public e_2(int x, int y, int zoom) {
		a = x;
		b = y;
		c = zoom;
	}
}
