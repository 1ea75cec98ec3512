package com.tencent.mapsdk.a;

// The map SDK's bounds: a = left, b = right, c = top, d = bottom.
public final class L {

	/**
	 * These are public mutable fields that callers fill in after the constructor, which does
	 * nothing.
	 */
	public float a;
	public float b;
	public float c;
	public float d;

	// 参数只用于区分构造方法
	public L(byte unused) {
	}
}
