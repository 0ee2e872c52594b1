/*
 * Reads the last fix the location service already holds, once, at construction, and prefers GPS
 * over the network provider; it never asks for new updates. With no fix, or with location
 * permission refused, getLocation returns null and the three getters return 0.
 */
package com.calvotix.helper;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position, from its GPS or its network provider.
 */
public class GPSTracker {

	private Location location;

	public GPSTracker(Context context) {
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		try {
			location = manager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null)
				location = manager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			location = null;
		}
	}

	public Location getLocation() {
		return location;
	}

	public double getLatitude() {
		return location == null ? 0 : location.getLatitude();
	}

	public double getLongitude() {
		return location == null ? 0 : location.getLongitude();
	}

	public float getAccuracy() {
		return location == null ? 0 : location.getAccuracy();
	}
}
