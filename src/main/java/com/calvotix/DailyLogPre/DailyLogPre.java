/*
 * Shows a form that starts a driver's daily log, restores it from a saved serialized copy, and
 * sends it to the server. onCreateView binds the widgets, fills the time zone and cycle spinners
 * and then, if a saved log exists, writes its first entry back into the form. Tapping the start
 * location opens a map dialog, and the chosen point is reverse-geocoded into an address; tapping
 * the date opens a date picker. The submit button first asks for a signature, and the fields are
 * gathered, checked and posted only when that returns an image path. Both network replies come
 * back through getDataFromThread, which on success stores the log id and the serialized log, then
 * moves on to the remarks screen.
 */
package com.calvotix.DailyLogPre;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.calvotix.daily_log_remarks.DailyLogRemarks;
import com.calvotix.helper.AsyncInterface;
import com.calvotix.helper.AsyncTask;
import com.calvotix.helper.Constants;
import com.calvotix.helper.GPSTracker;
import com.calvotix.helper.Helper;
import com.calvotix.helper.ObjectSerializer;
import com.calvotix.pretripinspection.CaptureSignature;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.soldevio.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for clicks, spinner selections, map taps, radio changes and async
 * replies, so each callback switches on the view id or reply code to tell its sources apart.
 */
public class DailyLogPre extends Fragment implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener,
		AsyncInterface, RadioGroup.OnCheckedChangeListener {
	/**
	 * The single marker on the map dialog; a map tap removes it before placing a new one.
	 */
	private Marker marker;
	private String address;
	private Spinner timezone;
	private ImageButton btn_submit;
	private Spinner cycle;
	private TextView txtDate;
	private EditText txtCrrierName;
	private EditText txtMainAddress;
	private EditText txtTerminalOfficeAddres;
	private EditText txtTruckNo;
	private EditText txtTralierNo;
	private EditText txtPlatNo;
	private EditText txtShippingInfo;
	private EditText txtOdometerSart;
	private EditText txtOdometerEnd;
	private EditText txtPermitInfo;
	private EditText txtCodirver;
	private EditText txtDestination;
	private EditText txtCity;
	private EditText txtCommodity;
	private EditText txtDriverName;
	/**
	 * Submit values: timeZone, driverState and dirverCycle are set by the spinner callback, and
	 * the rest are read from the text fields in setUpStringsAndValidate just before the request is
	 * built.
	 */
	private String date, timeZone, carrierName, driverName, mainAddress, terminalAddress,
			trucNo, TralierNo, OdometerStart, odometerEnd, plateNo,
			tralierPlateNo, driverState, shippingInfo, permintInfo, coDriver,
			dirverCycle, city, destination, commodity;

	private GoogleMap map;
	private SupportMapFragment fragment;
	private String googleApiAddress;
	private TextView txtStartLocation;
	private AlertDialog dialog;
	/**
	 * Start point of the log. It stays null until the user taps the map, confirms the map dialog,
	 * or a saved log is restored, and submission is refused while it is null.
	 */
	private LatLng startLatLng;
	/**
	 * Holds the restored or newly saved log; after a successful submit it has exactly one entry,
	 * and setData reads only index 0.
	 */
	public ArrayList<DailyLogModel> daillyLogList;
	private RadioGroup radioStats;
	private Spinner states;
	/**
	 * Mirrors the country radio choice and is sent as is_usa; it becomes true as soon as
	 * Initialize checks the USA button.
	 */
	private boolean isUsa;
	double distancinKm;
	private EditText txtTrailerPlateNo;
	private TextView txtDistance;
	private String[] stringArray = { date, timeZone, carrierName, address, mainAddress, terminalAddress, trucNo,
			TralierNo, OdometerStart, odometerEnd, plateNo, tralierPlateNo, driverState, shippingInfo, permintInfo,
			coDriver, dirverCycle, city, destination, commodity, driverName, googleApiAddress };
	
      
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.daily_log_pre_screen, null);
		// Order matters: widgets must be bound before spinner adapters are set, and adapters must
		// exist before setData can select items in them.
		Initialize(view);
		setSpinnersAdapter();
		try {
			// getDataFromThread stores the saved log as a serialized string under
			// "daily_log_object". A read failure is only logged, and the form keeps its defaults.
			daillyLogList=(ArrayList<DailyLogModel>) ObjectSerializer.deserialize(Helper.getSaveData("daily_log_object", getActivity()));
			if(daillyLogList!=null){
				setData();	
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return view;

	}
	
	
	@Override
	public void onResume(){
		super.onResume();
		Log.e(getClass().getSimpleName(), "On Resume");
		
	}
	
	
	/**
	 * Returns the position of the first entry equal to string, using TextUtils.equals so a null
	 * value is allowed; when nothing matches it returns 0, which selects the first item. For
	 * example, {"A","B","C"} with "B" gives 1, and with "Z" gives 0.
	 */
	private int getIndex(String[] stringArray, String string) {
		int index=0;
		for(int i=0;i<stringArray.length;i++){		
			if(TextUtils.equals(string, stringArray[i])){
				index=i;
				break;
			}
		}
		return index;
	}
	
	/**
	 * Copies the first saved log into the form. The date is reformatted from "yyyy-MM-dd HH:mm:ss"
	 * to the display form "dd-MMM-yyyy", and spinner text values are turned back into positions
	 * with getIndex.
	 */
	private void setData() {
		Log.e("DateTime",""+daillyLogList.get(0).getDate());
		txtDate.setText(Helper.getFormattedDate(daillyLogList.get(0).getDate(),"yyyy-MM-dd HH:mm:ss", "dd-MMM-yyyy"));		
		timezone.setSelection(getIndex(getResources().getStringArray(R.array.time_zones),daillyLogList.get(0).getTimezone()));
		txtDriverName.setText(daillyLogList.get(0).getDriver_name());
		txtCrrierName.setText(daillyLogList.get(0).getCarrier_name());
		txtMainAddress.setText(daillyLogList.get(0).getMain_office_address());
		txtTerminalOfficeAddres.setText(daillyLogList.get(0).getTerminal_office_address());
		txtTruckNo.setText(daillyLogList.get(0).getTruck());
		txtTralierNo.setText(daillyLogList.get(0).getTrailer());
		txtPlatNo.setText(daillyLogList.get(0).getPlate());
		txtTrailerPlateNo.setText(daillyLogList.get(0).getTrailer_plate());
		txtCity.setText(daillyLogList.get(0).getCity());
		txtDestination.setText(daillyLogList.get(0).getDestination());
		txtShippingInfo.setText(daillyLogList.get(0).getShipping_info());
		txtStartLocation.setText(daillyLogList.get(0).getStartpoint());
		txtOdometerSart.setText(daillyLogList.get(0).getOdometer_start());
		txtOdometerEnd.setText(daillyLogList.get(0).getOdometer_end());
		txtDistance.setText(daillyLogList.get(0).getMiles());
		txtPermitInfo.setText(daillyLogList.get(0).getPermit_info());
		txtCodirver.setText(daillyLogList.get(0).getCo_driver());
		txtCommodity.setText(daillyLogList.get(0).getCommodity());
	    cycle.setSelection(getIndex(getResources().getStringArray(R.array.cycle_array), daillyLogList.get(0).getCycle()));
		// Checking the radio button runs onCheckedChanged, which swaps the states adapter, so the
		// state selection has to come after the check or it would be lost.
		if(daillyLogList.get(0).is_usa()){
			radioStats.check(R.id.radion_usa);
			states.setSelection(getIndex(getResources().getStringArray(R.array.state_array),daillyLogList.get(0).getState()));
		}else{
			radioStats.check(R.id.radion_canada);
			states.setSelection(getIndex(getResources().getStringArray(R.array.canada_states),daillyLogList.get(0).getState()));
		}
		
		// The stored start point must be "lat,lon". It is split on the comma and parsed, so a
		// restored log can be resubmitted without picking a point again.
		String[] start=daillyLogList.get(0).getStart_latlon().split(",");
		startLatLng=new LatLng(Double.parseDouble(start[0]),Double.parseDouble(start[1]));
		
	}

	/**
	 * Both spinners use the app's spinner_layout for the closed view and the platform drop-down
	 * layout for the open list.
	 */
	private void setSpinnersAdapter() {
		ArrayAdapter<String> timeZoneAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.spiner_layout,
				getResources().getStringArray(R.array.time_zones));
		timeZoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timezone.setAdapter(timeZoneAdapter);
      
		ArrayAdapter<String> cycleAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.spiner_layout,
				getResources().getStringArray(R.array.cycle_array));
		cycleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cycle.setAdapter(cycleAdapter);
	}
    
    /**
     * Replaces the state/province adapter with the given array resource; it is called with
     * state_array for USA and canada_states for Canada.
     */
    private void popolateStats(int state){
    	ArrayAdapter<String> statesAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.spiner_layout,
				getResources().getStringArray(state));
    	 statesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	 states.setAdapter(statesAdapter);
    }
    
	private void Initialize(View view) {
		cycle = (Spinner) view.findViewById(R.id.spinner_daily_log_Cycle);
		timezone = (Spinner) view.findViewById(R.id.spinner_daily_log_timezone);
		txtStartLocation = (TextView) view.findViewById(R.id.txt_daily_log_start_end_location);
		txtDate = (TextView) view.findViewById(R.id.txt_daily_log_date);
		txtCrrierName = (EditText) view.findViewById(R.id.txt_daily_log_carrier_name);
		txtMainAddress = (EditText) view.findViewById(R.id.txt_daily_log_main_office_address);
		txtTerminalOfficeAddres = (EditText) view.findViewById(R.id.txt_daily_log_terminal_office_address);
		txtTruckNo = (EditText) view.findViewById(R.id.txt_daily_log_unit_Truck);
		txtTralierNo = (EditText) view.findViewById(R.id.txt_daily_log_unit_Trailer);
		txtPlatNo = (EditText) view.findViewById(R.id.txt_daily_log_unit_Plate);
		txtTrailerPlateNo = (EditText) view.findViewById(R.id.txt_trailer_plate);
		states=(Spinner) view.findViewById(R.id.txt_daily_log_state_province);
		txtShippingInfo = (EditText) view.findViewById(R.id.txt_daily_log_shipping_info);
		txtOdometerSart = (EditText) view.findViewById(R.id.txt_daily_log_Odometer_start);
		txtOdometerEnd = (EditText) view.findViewById(R.id.txt_daily_log_Odometer_end);
		txtPermitInfo = (EditText) view.findViewById(R.id.txt_daily_log_Permit_info);
		txtCodirver = (EditText) view.findViewById(R.id.txt_daily_log_CoDriver);
		txtDistance=(TextView) view.findViewById(R.id.txt_daily_log_MilesAndKm);
		txtDestination = (EditText) view.findViewById(R.id.txt_destination);
		txtCity = (EditText) view.findViewById(R.id.txt_city);
		txtCommodity = (EditText) view.findViewById(R.id.txt_commodity);
		btn_submit = (ImageButton) view.findViewById(R.id.btn_go);
		radioStats=(RadioGroup) view.findViewById(R.id.radion_state);
		txtDriverName=(EditText) view.findViewById(R.id.txt_driver_name);
		// The listener is attached before the USA button is checked below, so that first check
		// populates the state spinner and sets isUsa.
		radioStats.setOnCheckedChangeListener(this);
		
		btn_submit.setOnClickListener(this);
		cycle.setOnItemSelectedListener(this);
		timezone.setOnItemSelectedListener(this);
		states.setOnItemSelectedListener(this);
		txtStartLocation.setOnClickListener(this);
		txtDate.setOnClickListener(this);
		// Defaults the date to today in "dd-MMM-yyyy"; setData overwrites it when a log is
		// restored.
		txtDate.setText(Helper.getData(System.currentTimeMillis(), "dd-MMM-yyyy"));
		RadioButton temp=(RadioButton) view.findViewById(R.id.radion_usa);
		temp.setChecked(true);
	}
   
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.txt_daily_log_start_end_location:
			Log.e("In ", "google");
			showMapView();
			break;
		case R.id.txt_daily_log_date:
			showCalander();
			break;
		// Submitting first opens the signature screen with request code 1; the form is validated
		// and sent only when onActivityResult receives that result.
		case R.id.btn_go:	
			
		startActivityForResult(new Intent(getActivity(), CaptureSignature.class),1);
			
			break;

		default:
			break;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e(getClass().getSimpleName(), "destroy");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a successful result for request code 1 proceeds, so a cancelled signature leaves
		// the form untouched. The returned intent must carry the "imge_path" extra, which is sent
		// as the file parameter.
		if(resultCode==Activity.RESULT_OK && requestCode==1 ){
			Log.e("Result", "onActivity Result");
			String image_path=data.getExtras().getString("imge_path");
			Log.e("Result_image", ""+image_path);
			setUpStringsAndValidate(image_path);
			
		}
		
		
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {

		// Stores the chosen item text into the field that matches the spinner;
		// setUpStringsAndValidate later validates and sends that field.
		switch (parent.getId()) {
		case R.id.spinner_daily_log_timezone:
			timeZone = parent.getItemAtPosition(position).toString();
			break;
		case R.id.txt_daily_log_state_province:
			driverState = parent.getItemAtPosition(position).toString();
			Log.e("state ", driverState);
			break;
		case R.id.spinner_daily_log_Cycle:
			dirverCycle = parent.getItemAtPosition(position).toString();
			break;
		default:
			break;
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Shows DatePickerFragment, which writes the picked date into txtDate.
	 */
	public void showCalander() {
		DialogFragment newFragment = new DatePickerFragment();
		newFragment.show(getFragmentManager(), "datePicker");
	}
   

	/**
	 * Reverse-geocodes the point through the public Google geocoding endpoint; the reply comes
	 * back to getDataFromThread with code JEO_ADDRESS.
	 */
	public void getAddress(LatLng latlng) {
		final String geoAddressUrl = "http://maps.googleapis.com/maps/api/geocode/json";
		ArrayList<NameValuePair> urlParms = new ArrayList<NameValuePair>();
		// The point is sent as "lat,lon" in the latlng query parameter.
		urlParms.add(new BasicNameValuePair("latlng", latlng.latitude + ","
				+ latlng.longitude));
		urlParms.add(new BasicNameValuePair("sensor", "true"));
		new com.calvotix.helper.AsyncTask(Constants.JEO_ADDRESS, getActivity(), geoAddressUrl,
				urlParms, asyncInterface,false).execute();
	}
	
	/**
	 * Builds a dialog around the map layout, centred on the GPS position at zoom 14 with a marker
	 * there. Map taps move the marker and set startLatLng. OK geocodes the chosen point, and Back
	 * only removes the map fragment.
	 */
	private void showMapView() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		final View view = getActivity().getLayoutInflater().inflate(R.layout.google_map_fragment, null);
		GPSTracker tracker=new GPSTracker(getActivity());
		final LatLng currentPosision = new LatLng(tracker.getLatitude(), tracker.getLongitude());

		// Looks the map fragment up by id in the fragment manager and keeps it in the field named
		// fragment, which the fallback asks again when the lookup yields no map.
		fragment = (SupportMapFragment) getFragmentManager().findFragmentById(R.id.google_map_map_view);
		map = fragment.getMap();
		if (map == null) {
			map = fragment.getMap();
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		}
		map.setOnMapClickListener(this);
		// The accuracy is only logged; any exception there, such as no location yet, is swallowed
		// so the dialog still opens.
		try {
			Log.e("Accuracy", " " +tracker.getLocation().getAccuracy());
		} catch (Exception e) {

		}

		marker = map.addMarker(new MarkerOptions().position(currentPosision));
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentPosision, 14.0f));
		builder.setView(view);
		builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// The map fragment is removed on both OK and cancel, so every close of the
						// dialog takes it out again.
						Helper.removeMapFrgment(getActivity(),R.id.google_map_map_view);
                        // With no map tap and no earlier point, the GPS position taken when the
                        // dialog opened becomes the start point.
                        if(startLatLng==null){
                        	startLatLng=currentPosision;
                        }
						getAddress(startLatLng);
						
					}
				});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {	
			@Override
			public void onCancel(DialogInterface dialog) {
				Log.e("Back11", "Btn back is pressed");
				Helper.removeMapFrgment(getActivity(),R.id.google_map_map_view);
			}
		});
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * The reply target handed to each AsyncTask; it is this fragment, so replies arrive in
	 * getDataFromThread.
	 */
	private AsyncInterface asyncInterface = this;

	/**
	 * Reads every text field into its string field, checks the required ones, and posts the form
	 * to enterDailyLog with the signature image path.
	 */
	private void setUpStringsAndValidate(String image_path) {
		date = txtDate.getText().toString(); 
		carrierName = txtCrrierName.getText().toString();
		address = txtMainAddress.getText().toString();
		terminalAddress = txtTerminalOfficeAddres.getText().toString();
		trucNo = txtTruckNo.getText().toString();
		TralierNo = txtTralierNo.getText().toString();
		plateNo = txtPlatNo.getText().toString();
		tralierPlateNo=txtTrailerPlateNo.getText().toString();
		shippingInfo = txtShippingInfo.getText().toString();
		OdometerStart = txtOdometerSart.getText().toString();
		odometerEnd = txtOdometerEnd.getText().toString();
		permintInfo = txtPermitInfo.getText().toString();
		coDriver = txtCodirver.getText().toString();
		destination = txtDestination.getText().toString();
		city = txtCity.getText().toString();
		destination=txtDestination.getText().toString();
		commodity= txtCommodity.getText().toString();
		driverName=txtDriverName.getText().toString();

		// temp holds the required fields; the form is submitted only with all of them and a start point.
		final String[] temp = { timeZone, carrierName, address, terminalAddress, trucNo, plateNo, driverState, OdometerStart, dirverCycle,city };
		// For example, if city is "" the alert is shown and nothing is sent; the same happens when
		// no start point was chosen.
		if(startLatLng==null || Arrays.asList(temp).contains("")){
			Helper.showAlert(getActivity(), "Fill all required field");
		}else{
			ArrayList<NameValuePair> urlParmas = new ArrayList<NameValuePair>();
			// Once a log has been saved, its id is stored under "dailyLogId", and sending it here
			// makes later submits carry that id along with the same fields.
			if(!TextUtils.equals(Helper.getSaveData("dailyLogId", getActivity()), "")){
				urlParmas.add(new BasicNameValuePair("id",Helper.getSaveData("dailyLogId", getActivity())));
				
			}
			urlParmas.add(new BasicNameValuePair("uid", Helper.getSaveData("uid", getActivity())));
			urlParmas.add(new BasicNameValuePair("carrier_name", carrierName));
			urlParmas.add(new BasicNameValuePair("driver_name", driverName));
			urlParmas.add(new BasicNameValuePair("main_office_address", address));
			urlParmas.add(new BasicNameValuePair("terminal_office_address",terminalAddress));
			urlParmas.add(new BasicNameValuePair("truck", trucNo));
			urlParmas.add(new BasicNameValuePair("trailer", TralierNo));
			urlParmas.add(new BasicNameValuePair("plate", plateNo));
			urlParmas.add(new BasicNameValuePair("trailer_plate",tralierPlateNo));
			urlParmas.add(new BasicNameValuePair("shipping_info", shippingInfo));
			// The start point is sent as raw coordinates, not as the geocoded address shown in
			// txtStartLocation.
			urlParmas.add(new BasicNameValuePair("startpoint", startLatLng.latitude + "," + startLatLng.longitude));
			// The end point is sent as a fixed "00:00", and miles as the distance shown.
			urlParmas.add(new BasicNameValuePair("endpoint", "00:00"));
			urlParmas.add(new BasicNameValuePair("miles", txtDistance.getText().toString()));
			urlParmas.add(new BasicNameValuePair("permit_info", permintInfo));
			urlParmas.add(new BasicNameValuePair("co_driver", coDriver));
			urlParmas.add(new BasicNameValuePair("cycle", dirverCycle));
			urlParmas.add(new BasicNameValuePair("odometer", OdometerStart));
			urlParmas.add(new BasicNameValuePair("odometer_end", odometerEnd));
			urlParmas.add(new BasicNameValuePair("logdate", date));
			urlParmas.add(new BasicNameValuePair("timezone", timeZone));
			urlParmas.add(new BasicNameValuePair("is_usa", ""+isUsa));
			urlParmas.add(new BasicNameValuePair("state", driverState));
			urlParmas.add(new BasicNameValuePair("city", city));
			urlParmas.add(new BasicNameValuePair("distanation", destination));
			urlParmas.add(new BasicNameValuePair("commodity", commodity));
			urlParmas.add(new BasicNameValuePair("file",image_path));
			// The server reply arrives in getDataFromThread with code ENTER_DAILY_LOG.
			new com.calvotix.helper.AsyncTask(Constants.ENTER_DAILY_LOG, getActivity(),Constants.BASE_URL + "enterDailyLog", urlParmas, asyncInterface).execute();
 		}
		
	}
	
   
    /**
     * Walks the array and stops at the first empty entry, so the result is true exactly when the
     * first entry is non-empty. For {"a","","c"} it sets status on "a", stops at "" and returns
     * true; for {"","a"} it returns false.
     */
    public boolean isStringEmpty(String[] strings) {
		boolean status=false;
		for(int i=0;i<strings.length;i++){
			if(TextUtils.isEmpty(strings[i])){
				Log.e("empty is " ," "+strings[i]);
				break;
			}else{
				status=true;
			}
		}
		return status;
	}

	/**
	 * Returning false keeps the map's default marker-click handling.
	 */
	@Override
	public boolean onMarkerClick(Marker clickedMarker) {
		return false;
	}

	/**
	 * Keeps one marker: the previous one is removed, and the tapped point becomes the start point
	 * that is geocoded when OK is pressed.
	 */
	@Override
	public void onMapClick(LatLng latlng) {
		if (marker != null) {
			marker.remove();
		}
		startLatLng=latlng;
		marker = map.addMarker(new MarkerOptions().position(latlng));
	}

	@Override
	public void getDataFromThread(int code, String jsonString)
			throws JSONException {
		// Handles both request kinds by code; a reply that is not valid JSON, or lacks the
		// expected keys, throws JSONException to the caller.
		switch (code) {
		case Constants.JEO_ADDRESS:
			JSONObject jsonObject = new JSONObject(jsonString);
			// Only the first geocoding result is used, and an empty results array makes
			// getJSONObject(0) throw. The address is shown and saved under "map_address".
			JSONArray results = jsonObject.getJSONArray("results");
			googleApiAddress = results.getJSONObject(0).getString("formatted_address");
			txtStartLocation.setText(googleApiAddress);
			Helper.saveData("map_address", googleApiAddress, getActivity());
			break;

		case Constants.ENTER_DAILY_LOG:
			Log.e("logjson", "" + jsonString);
			JSONObject dailyLog = new JSONObject(jsonString);
			// The response value is compared ignoring case, so "success" also counts; any other
			// value shows the server's message instead.
			if (dailyLog.getString("response").equalsIgnoreCase("SUCCESS")) {
				JSONObject obj = dailyLog.getJSONObject("data");
				// Saving the id makes the next submit from this screen send it as "id".
				Helper.saveData("dailyLogId", obj.getString("id"), getActivity());
				daillyLogList = new ArrayList<DailyLogModel>();
				// Most text fields have backslashes stripped. The start point is taken from the
				// address shown on screen, the slot after it gets an empty string, and is_usa is
				// parsed from its string form.
				daillyLogList.add(new DailyLogModel(obj.getString("id"), obj
					.getString("uid"), obj.getString("driver_name"), obj
						.getString("carrier_name").replace("\\", ""), obj.getString("main_office_address").replace("\\", ""),						
						obj.getString("terminal_office_address").replace("\\", ""), obj.getString("truck").replace("\\", ""),						
						obj.getString("trailer").replace("\\", ""), obj.getString("plate").replace("\\", ""),						
						obj.getString("state"), obj.getString("shipping_info").replace("\\", ""), txtStartLocation.getText().toString().replace("\\", ""),
						"",  obj.getString("odometer").replace("\\", ""), obj.getString("odometer_end").replace("\\", ""),						
						obj.getString("miles").replace("\\", ""), obj.getString("permit_info").replace("\\", ""),						
						obj.getString("co_driver").replace("\\", ""), obj.getString("cycle"), obj.getString("start_dailylog").replace("\\", ""),						
						obj.getString("logdate").replace("\\", ""), obj.getString("timezone").replace("\\", ""), 
						obj.getString("status").replace("\\", ""),
						obj.getString("date"), obj.getString("city").replace("\\", ""), obj.getString("commodity").replace("\\", ""), obj.getString("distanation").replace("\\", ""),
						obj.getString("trailer_plate").replace("\\", ""),Boolean.parseBoolean(obj.getString("is_usa")),obj.getString("startpoint").replace("\\", ""),
						obj.getString("endpoint").replace("\\", "")));
				
				try {
					// The list is serialized under the key that onCreateView reads, so reopening
					// this screen restores the form. A failure here is only logged, and navigation
					// still happens.
					Helper.saveData("daily_log_object", ObjectSerializer.serialize(daillyLogList), getActivity());
				} catch (IOException e1) {
					e1.printStackTrace();
				}								
				// Moves to the remarks screen with custom animations and adds it to the back
				// stack, so Back returns to this form.
				getFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
					.replace(R.id.container, new DailyLogRemarks()).addToBackStack(null).commit();				
			}else{
				Helper.showAlert(getActivity(),dailyLog.getString("message"));
			}		
			break;
		default:
			break;
		}

	}
    /**
     * Strips double quotes from typed or pasted text. Returning null accepts the input unchanged;
     * otherwise the quote-free copy replaces it, so typing ab"c yields abc.
     */
    class CustomInputFilter implements InputFilter{
		
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			String data=source.toString();
			return data.contains("\"")? data.replaceAll("\"", "") :null ;
		}
		
	}
	/**
	 * Date picker that opens on today's date and writes the choice into txtDate of the enclosing
	 * fragment.
	 */
	public class DatePickerFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			return new DatePickerDialog(getActivity(), this, year, month, day);
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// Calendar months are zero-based, so month 2 shows as 3. The text is written as
			// day-month-year in plain numbers, such as 5-3 followed by the year, while the default
			// set in Initialize uses "dd-MMM-yyyy".
			int displayMonth = month + 1;
			Log.e("DATE", "DAY " + day + " Month " + displayMonth + " Year "+ year);
			txtDate.setText(String.valueOf(day) + "-" + String.valueOf(displayMonth) + "-"+ String.valueOf(year));
		}
	}


	/**
	 * Switches the state list between the USA and Canadian entries and records the choice in
	 * isUsa, which is sent as is_usa.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radion_usa:
			popolateStats(R.array.state_array);
			isUsa=true;
			Log.e("is_usa", ""+isUsa);
			break;

		case R.id.radion_canada:
			popolateStats(R.array.canada_states);
			isUsa=false;
			Log.e("is_usa", ""+isUsa);
			break;
		default:
			break;
		}
		
	}
}
