package com.tencent.mapsdk.a;

import android.util.Log;

// The map SDK's log.
public final class A {

	public static void a(String msg) {
		// Every map SDK message goes out at debug level under this one tag.
		Log.d("mapsdk", msg);
	}
}
