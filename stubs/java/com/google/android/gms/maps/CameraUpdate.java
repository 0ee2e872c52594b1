// A plain stand-in for the Google Maps Android API (v2), written so the app's code runs; it is
// not the real library.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Where GoogleMap.moveCamera puts the camera: the point at the centre of the view and the zoom.
 */
public final class CameraUpdate {
	final LatLng target;
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
