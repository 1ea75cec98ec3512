package com.tencent.mapsdk.a;

// The map SDK's layer: it knows the map view it draws on.
public class P {

	// 所属mapview
	public S mapView;
}
