// A plain stand-in for the Google Maps Android API (v2), written so the app's code runs; it is
// not the real library.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A polyline drawn on a GoogleMap.
 */
public final class Polyline {
	private final List<LatLng> points;

	/**
	 * Made by GoogleMap.addPolyline; the line keeps the points the options held at that moment.
	 */
	public Polyline(PolylineOptions options) {
		this.points = new ArrayList<LatLng>(options.getPoints());
	}

	public List<LatLng> getPoints() {
		return new ArrayList<LatLng>(points);
	}
}
