package com.calvotix.PrePlannedRoute;

import com.google.android.gms.maps.model.LatLng;

/**
 * The two ends of a pre-planned route.
 */
public class RouteDirection {
	private LatLng start;
	private LatLng end;

	/**
	 * Both points are stored as given, start first, then end.
	 */
	public RouteDirection(LatLng start, LatLng end) {
		this.start = start;
		this.end = end;
	}
}
