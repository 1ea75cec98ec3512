package com.tencent.mapsdk.a;

// The map SDK's point: (lat, lon) in degrees/E6 or Mercator (y, x) in metres.
public final class q {

	// 纬度/经度 x 1E6 (经纬度点)
	public int a;
	public int b;
	// 第一坐标 (纬度 或 墨卡托y) 与第二坐标 (经度 或 墨卡托x)
	public double a_5;
	public double b_5;

	// geo 为 true 时为经纬度 (度), 否则为墨卡托坐标 (米)
	public q(double first, double second, boolean geo) {
		a_5 = first;
		b_5 = second;
		a = (int) Math.round(geo ? first * 1E6 : first);
		b = (int) Math.round(geo ? second * 1E6 : second);
	}

	// 纬度、经度 x 1E6
	public q(int latE6, int lonE6) {
		a = latE6;
		b = lonE6;
		a_5 = latE6 / 1E6;
		b_5 = lonE6 / 1E6;
	}

	// 横坐标: 经度 或 墨卡托x
	public double a() {
		return b_5;
	}

	// 纵坐标: 纬度 或 墨卡托y
	public double b() {
		return a_5;
	}

	// 副本
	public q a_5() {
		q p = new q(a_5, b_5, false);
		p.a = a;
		p.b = b;
		return p;
	}
}
