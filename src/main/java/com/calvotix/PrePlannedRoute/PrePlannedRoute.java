/*
 * Lets the user pick a start and an end point on a Google map, draw a route between them, and hand
 * the pair on when leaving. Map taps place the start marker until the save button flips isStart;
 * after that, taps place the end marker. Drags update startPoin and endPoint by way of the marker
 * snippets. The route button fetches directions for the current points in the background and draws
 * them as a polyline. Done stores the pair in the static directionLatLon and swaps in DashBoard,
 * while cancel clears the map and resets the selection state.
 */
package com.calvotix.PrePlannedRoute;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calvotix.dashboard.DashBoard;
import com.calvotix.helper.AsyncInterface;
import com.calvotix.helper.GMapV2Direction;
import com.calvotix.helper.GPSTracker;
import com.calvotix.helper.Helper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.soldevio.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.w3c.dom.Document;

public class PrePlannedRoute extends Fragment implements View.OnClickListener,
		GoogleMap.OnMapClickListener, GoogleMap.OnMarkerDragListener, GoogleMap.OnMarkerClickListener ,AsyncInterface{

	private SupportMapFragment fragment;
	private GoogleMap map;
	private Button btn_location;
	private TextView txt_note;
	private Marker marker, endMarker, startMarker;
	/**
	 * False while the start point is being chosen and true once it is saved; onMapClick uses it to
	 * decide which marker a tap places.
	 */
	private boolean isStart;
	private LatLng startPoin, endPoint;
	/**
	 * Static, so the chosen pair outlives this fragment once Done replaces it with DashBoard; it
	 * is rebuilt only when both points are set.
	 */
	public static ArrayList<RouteDirection>directionLatLon;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.route, container, false);
		init(view);
		return view;
	}

	private void init(View view) {
			// The camera starts at the tracker's latitude and longitude, read once here.
			GPSTracker tracker = new GPSTracker(getActivity());
			LatLng currentPosision = new LatLng(tracker.getLatitude(), tracker.getLongitude()) ;
			// The map fragment is looked up by its layout id in the parent's fragment manager, and
			// onDestroyView removes it again by the same id.
			fragment = (SupportMapFragment) getFragmentManager()
					.findFragmentById(R.id.google_map_map_view);
			map = fragment.getMap();
			// Fallback when the layout fragment yields no map; it asks the same fragment again.
			if (map == null) {
				map = fragment.getMap();
				map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

			}

			try {
				
				Log.e("Accuracy", " "+tracker.getLocation().getAccuracy());
			} catch (Exception e) {
				// Accuracy logging is optional; ignore missing location
			}
			// Zoom 14 frames the area around the user's position rather than the whole region.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentPosision,
					14.0f));
			map.setMyLocationEnabled(true);
			Button btn_done = (Button) view.findViewById(R.id.btn_done);
			btn_done.setOnClickListener(this);
			Button btn_cancel = (Button)view.findViewById(R.id.btn_cancel);
			btn_cancel.setOnClickListener(this);
			Button btn_route = (Button)view.findViewById(R.id.btn_route);
			btn_route.setOnClickListener(this);
			btn_location = (Button) view.findViewById(R.id.btn_location);
			btn_location.setOnClickListener(this);
			txt_note = (TextView) view.findViewById(R.id.txt_note);
			map.setOnMapClickListener(this);
			map.setOnMarkerDragListener(this);
			
	}

	/**
	 * On OK a marker with hue 210 is added at startPoin, but only if the start was not already
	 * saved; Cancel closes the dialog and changes nothing.
	 */
	public void showAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle("Alert");
		builder.setMessage("Do you want to save this location");
		// add the buttons
		builder.setPositiveButton("Ok", new AlertDialog.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (!isStart) {
					isStart = true;
					marker = map
							.addMarker(new MarkerOptions()
									.icon(BitmapDescriptorFactory
											.defaultMarker(210))
									.position(startPoin));
				}
			}
		});
		builder.setNegativeButton("Cancal", new AlertDialog.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		// create and show the alert dialog
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.e(getActivity().getClass().getName(), "On Destroy View");
		// Removes the map fragment found in init so it is not left behind when the view goes away.
		Helper.removeMapFrgment(getActivity(), R.id.google_map_map_view);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_done:
			// Both points are needed to build the pair; if either is missing, directionLatLon
			// keeps whatever it held before, and the screen still switches to DashBoard.
			if (startPoin != null && endPoint != null) {
				directionLatLon = new ArrayList<RouteDirection>();
				directionLatLon.add(new RouteDirection(startPoin, endPoint));
			}
			getFragmentManager().beginTransaction()
					.replace(R.id.container, new DashBoard()).commit();

			break;
		case R.id.btn_cancel:
			// map.clear() removes every marker and the polyline; the marker fields and the points
			// are reset so the next taps create new ones.
			map.clear();
			startMarker = null;
			endMarker = null;
			startPoin = null;
			endPoint = null;
			isStart = false;
			break;
		case R.id.btn_route:
			// The task takes the points as they stand at this tap, so a drag made afterwards does
			// not change a route already being fetched.
			new Route(startPoin, endPoint).execute();
			break;
		case R.id.btn_location:
			// The first press saves the start point, and with isStart now true, map taps place the
			// end marker. A press while isStart is true turns it false again, so taps move the
			// start marker once more.
			if (!isStart) {
				isStart = true;
				btn_location.setVisibility(View.GONE);
				Helper.toast(getActivity(), "Location 1 has been saved");
			} else {
				isStart = false;
				btn_location.setVisibility(View.GONE);
				btn_location.setText("Save Location 1");
			}
			break;
		}
	}

	@Override
	public void onMapClick(LatLng latlng) {
		// Taps are ignored once both markers exist; from then on only dragging moves them.
		if (startMarker == null || endMarker == null) {
			if (!isStart) {
				
				// The save button reappears whenever the start point is placed or moved by a tap,
				// so the new spot can be confirmed.
				btn_location.setVisibility(View.VISIBLE);
				if (startMarker != null) {
					startMarker.remove();

				}
				startMarker = map.addMarker(new MarkerOptions().position(latlng)
						.draggable(true));
				// The snippet tags the marker so onMarkerDragEnd knows which point a drag changes.
				startMarker.setSnippet("start");
				startPoin = latlng;
			} else {
				if (endMarker != null) {
					endMarker.remove();

				}
				// Any earlier end marker is removed first, so at most one end marker stays on the
				// map; hue 210 sets it apart from the default red start marker.
				endMarker = map
						.addMarker(new MarkerOptions()
								.icon(BitmapDescriptorFactory
										.defaultMarker(210))
								.position(latlng).draggable(true));
				endMarker.setSnippet("end");
				endPoint = latlng;
				txt_note.setText("Press long to the icon to change the location.");
			}
		}
	}

	@Override
	public void onMarkerDrag(Marker marker) {

	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
		// Any marker whose snippet is not "start" is treated as the end point.
		if (TextUtils.equals(marker.getSnippet(), "start")) {
			startPoin = marker.getPosition();
		} else {
			endPoint = marker.getPosition();
		}
	}

	@Override
	public void onMarkerDragStart(Marker marker) {

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	/**
	 * Fetches directions off the UI thread. The direction helper is built in onPreExecute, only
	 * getDocument runs in the background, and parsing and drawing happen back on the UI thread.
	 */
	private class Route extends AsyncTask<String, String, String> {

		private GMapV2Direction diretion;
		private Document doc;
		private LatLng origion, destinaion;

		public Route(LatLng origion, LatLng destination) {
			super();
			this.origion = origion;
			this.destinaion = destination;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Helper.showLoder(getActivity(), "Creating route...");
			diretion = new GMapV2Direction(origion, destinaion);
		}

		@Override
		protected String doInBackground(String... params) {
			doc = diretion.getDocument();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Each parsed point is appended in order to a 10-pixel blue polyline, so the line
			// follows the route from origin to destination.
			ArrayList<LatLng> directionPoint = diretion.getDirection(doc);
			PolylineOptions rectLine = new PolylineOptions().width(10).color(
					Color.BLUE);

			for (int i = 0; i < directionPoint.size(); i++) {
				rectLine.add(directionPoint.get(i));
			}
			// Adding route on the map
			map.addPolyline(rectLine);
			// The loader shown in onPreExecute is dismissed only after the line is drawn.
			Helper.dismissLoder();
		}
	}

	@Override
	public void getDataFromThread(int code, String jsonString)
			throws JSONException {
		
	}


}
