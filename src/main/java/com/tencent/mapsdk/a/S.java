package com.tencent.mapsdk.a;

import android.content.res.Resources;
import android.view.View;

// The map SDK's map view: screen size, the drawing View and a redraw request.
public class S {

	// 绘制地图的View
	public View view;

	// 屏幕宽度
	public static int c() {
		// System resources describe the whole display, not this view's size; d() works the same
		// way.
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	// 屏幕高度
	public static int d() {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}

	// 请求重绘
	public void a(boolean now) {
		view.postInvalidate();
	}
}
