// A plain stand-in for the Google Maps Android API (v2), written so the app's code runs; it is
// not the real library.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * A marker drawn on a GoogleMap. It stays in the map's list of markers until it is removed or
 * the map is cleared.
 */
public final class Marker {
	private final List<Marker> markers;
	private final LatLng position;
	private String snippet;

	/**
	 * Made by GoogleMap.addMarker, which passes the map's list of markers the new one is in.
	 */
	public Marker(MarkerOptions options, List<Marker> markers) {
		// A null position is accepted here; the library's addMarker rejects it.
		this.position = options.getPosition();
		this.markers = markers;
	}

	public void remove() {
		markers.remove(this);
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public String getSnippet() {
		return snippet;
	}

	public LatLng getPosition() {
		return position;
	}
}
