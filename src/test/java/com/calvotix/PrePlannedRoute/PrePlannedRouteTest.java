/*
 * Tests the pre-planned route screen, driving it through real touch events on the map view. A tap
 * at the centre sets the start marker; after btn_location a second, offset tap sets the end
 * marker; btn_route draws a polyline between them; btn_done returns to the dashboard. The route is
 * kept in the static PrePlannedRoute.directionLatLon, which outlives the screen, so one test
 * resets it before it runs. A third test checks that reopening the screen starts with no markers.
 */
package com.calvotix.PrePlannedRoute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calvotix.AppRunner;
import com.calvotix.dashboard.DashBoard;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.soldevio.R;

import java.util.List;

import org.junit.Test;

public class PrePlannedRouteTest extends AppRunner {

	private SupportMapFragment mapFragment() {
		// Markers and polylines are read from the map of the fragment found by this id in the
		// activity's fragment manager.
		return (SupportMapFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.google_map_map_view);
	}

	/** A finger's tap on the map's view at (x, y) pixels from its centre. */
	private void tap(float dx, float dy) {
		View map = mapFragment().getView();
		float x = map.getWidth() / 2f + dx, y = map.getHeight() / 2f + dy;
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point and time, which the map takes as a single tap, not a
		// drag.
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	private static void assertNear(LatLng expected, LatLng actual) {
		// 1e-5 degrees is about a metre, close enough for a marker to count as placed at a given
		// point.
		assertEquals(expected.latitude, actual.latitude, 1e-5);
		assertEquals(expected.longitude, actual.longitude, 1e-5);
	}

	@Test
	public void twoTapsDrawTheRoute() {
		at(41.25, -95.93);
		signIn();
		click(R.id.navigation_btn);
		tap(0, 0);
		// After btn_location, the next tap gives a second marker instead of moving the first.
		click(R.id.btn_location);
		tap(120, -80);
		GoogleMap map = mapFragment().getMap();
		LatLng start = map.getMarkers().get(0).getPosition();
		LatLng end = map.getMarkers().get(1).getPosition();
		assertNear(new LatLng(41.25, -95.93), start);
		// 120 pixels right of centre has to shift the longitude by more than 1e-3 degrees, so the
		// two markers really differ.
		assertNotEquals(start.longitude, end.longitude, 1e-3);
		click(R.id.btn_route);
		List<LatLng> line = map.getPolylines().get(0).getPoints();
		assertNear(start, line.get(0));
		assertNear(end, line.get(line.size() - 1));
		// More than two points shows that the line follows a computed path, not a straight segment
		// between the markers.
		assertTrue(line.size() > 2);
		click(R.id.btn_done);
		assertTrue(screen() instanceof DashBoard);
		// After done, the static list holds a single entry, still present once the screen is gone.
		assertEquals(1, PrePlannedRoute.directionLatLon.size());
	}

	@Test
	public void cancelForgetsThePoints() {
		// The static field may still hold a route left by an earlier test, so it is cleared before
		// this one checks it.
		PrePlannedRoute.directionLatLon = null;
		signIn();
		click(R.id.navigation_btn);
		tap(0, 0);
		click(R.id.btn_location);
		tap(120, -80);
		click(R.id.btn_cancel);
		click(R.id.btn_route);
		// After cancel, the route button still adds a polyline, but with no points.
		assertEquals(0, mapFragment().getMap().getPolylines().get(0).getPoints().size());
		click(R.id.btn_done);
		// Done after a cancel stores nothing, so the field keeps the null set at the start.
		assertNull(PrePlannedRoute.directionLatLon);
	}

	@Test
	public void opensASecondTime() {
		signIn();
		click(R.id.navigation_btn);
		tap(0, 0);
		activity.onBackPressed();
		idle();
		click(R.id.navigation_btn);
		assertTrue(screen() instanceof PrePlannedRoute);
		// The second visit has to start with an empty map even though the first visit placed a
		// marker before going back.
		assertEquals(0, mapFragment().getMap().getMarkers().size());
		tap(0, 0);
		assertEquals(1, mapFragment().getMap().getMarkers().size());
	}
}
