package com.tencent.mapsdk.a;

import android.content.res.Resources;

// The map SDK's settings: screen density, zoom range and tile mode.
public final class l {

	// 屏幕密度
	public static float a = Resources.getSystem().getDisplayMetrics().density;
	// 最大缩放等级
	public static int c = 18;
	// 最小缩放等级
	public static int d = 4;
	// 瓦片模式: 1 普通, 2 高密度屏放大显示
	public static int e = 1;
}
