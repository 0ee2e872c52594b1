// A plain stand-in for the Google Maps Android API (v2), written so the app's code runs; it is
// not the real library.
package com.google.android.gms.maps.model;

/**
 * A point in degrees.
 */
public final class LatLng {
	public final double latitude;
	public final double longitude;

	/**
	 * Values are kept as given; the library clamps latitude to ±90 and wraps longitude.
	 */
	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
