package com.ixtelin.watch.gaode;

import com.amap.api.maps.model.LatLng;

/**
 * The phone's own last position, for every screen.
 */
public class Constants {

	public static LatLng currentLatLng;
	public static String cityCode;
}
