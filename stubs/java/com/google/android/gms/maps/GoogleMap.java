// A plain stand-in for the Google Maps Android API (v2), written so the app's code runs; it is
// not the real library.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map a SupportMapFragment owns. It keeps what is drawn on it (markers and polylines) and
 * where its camera is; it draws no tiles.
 */
public final class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	private OnMapClickListener onMapClickListener;
	private OnMarkerDragListener onMarkerDragListener;
	private LatLng cameraTarget = new LatLng(0, 0);
	private float cameraZoom = 2.0f;

	GoogleMap() {
	}

	public void setMapType(int type) {
		this.mapType = type;
	}

	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		this.onMapClickListener = listener;
	}

	/**
	 * The listener is stored but never called, since nothing here drags markers. The library
	 * reports drags of draggable markers.
	 */
	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		this.onMarkerDragListener = listener;
	}

	public void moveCamera(CameraUpdate update) {
		this.cameraTarget = update.target;
		this.cameraZoom = update.zoom;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, markers);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options);
		polylines.add(polyline);
		return polyline;
	}

	/**
	 * Removes every marker and polyline.
	 */
	public void clear() {
		markers.clear();
		polylines.clear();
	}

	/**
	 * The markers on the map now, in the order they were added.
	 */
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	/**
	 * The polylines on the map now, in the order they were added.
	 */
	public List<Polyline> getPolylines() {
		return new ArrayList<Polyline>(polylines);
	}

	/**
	 * A tap at (x, y) pixels on the fragment's view of the given size: the point under it, with
	 * the camera target at the view's centre and the world 256 dp wide at zoom 0 (Web Mercator),
	 * goes to the OnMapClickListener.
	 */
	void tap(float x, float y, int width, int height, float density) {
		if (onMapClickListener == null) {
			return;
		}
		double worldSize = 256.0 * density * Math.pow(2, cameraZoom);
		double sinLat = Math.sin(Math.toRadians(cameraTarget.latitude));
		double centreX = (cameraTarget.longitude + 180.0) / 360.0 * worldSize;
		double centreY = (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI))
				* worldSize;
		double pointX = centreX + x - width / 2.0;
		double pointY = Math.max(0, Math.min(worldSize, centreY + y - height / 2.0));
		double longitude = pointX / worldSize * 360.0 - 180.0;
		longitude = ((longitude + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI
				* (1 - 2 * pointY / worldSize))));
		onMapClickListener.onMapClick(new LatLng(latitude, longitude));
	}
}
