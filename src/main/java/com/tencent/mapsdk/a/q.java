package com.tencent.mapsdk.a;

// The map SDK's point: (lat, lon) in degrees/E6 or Mercator (y, x) in metres.
public final class q {

	// 纬度/经度 x 1E6 (经纬度点)
	public int a;
	public int b;
	// 第一坐标 (纬度 或 墨卡托y) 与第二坐标 (经度 或 墨卡托x)
	public double y;
	public double x;

	// geo 为 true 时为经纬度 (度), 否则为墨卡托坐标 (米)
	public q(double first, double second, boolean geo) {
		y = first;
		x = second;
		// Degrees are stored times 1E6 and rounded, so 39.9 becomes 39900000; metres are only
		// rounded.
		a = (int) Math.round(geo ? first * 1E6 : first);
		b = (int) Math.round(geo ? second * 1E6 : second);
	}

	// 纬度、经度 x 1E6
	public q(int latE6, int lonE6) {
		a = latE6;
		b = lonE6;
		y = latE6 / 1E6;
		x = lonE6 / 1E6;
	}

	// 横坐标: 经度 或 墨卡托x
	public double a() {
		return x;
	}

	// 纵坐标: 纬度 或 墨卡托y
	public double b() {
		return y;
	}

	// 副本
	public q copy() {
		// This uses the metre constructor and then restores a and b, so the E6 values are copied
		// rather than rounded again.
		q p = new q(y, x, false);
		p.a = a;
		p.b = b;
		return p;
	}
}
