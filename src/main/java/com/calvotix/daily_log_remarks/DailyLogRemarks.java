/*
 * Runs the driver's daily log screen: it shows the day's remarks grouped by duty status in an
 * expandable list, starts and ends the day with a toggle, and changes the current action from a
 * dialog or by voice. Each server call goes through AsyncTask with a request code, and every reply
 * comes back to getDataFromThread, which branches on that code. State is shared through values
 * saved with Helper.saveData (dailyLogId, userCurrentState, is_day_started, start_time, start
 * coordinates, daily_log_object). Order matters: groups exists only after an ACTION reply, and
 * sendOdometerToServer relies on updateOdometer having loaded dailyLogList first.
 */
package com.calvotix.daily_log_remarks;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.calvotix.Alarm.Alarm;
import com.calvotix.DailyLogPre.DailyLogModel;
import com.calvotix.DailyRecap.DailyRecap;
import com.calvotix.Graph.ViewGraph;
import com.calvotix.helper.AsyncInterface;
import com.calvotix.helper.AsyncTask;
import com.calvotix.helper.Constants;
import com.calvotix.helper.GPSTracker;
import com.calvotix.helper.Helper;
import com.calvotix.helper.ObjectSerializer;
import com.calvotix.main.SignIn;
import com.calvotix.tracker.LocatonTrackerBroadcastReceiver;
import com.soldevio.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener in three roles: button clicks, checked changes on the day toggle, and
 * AsyncTask replies. Clicks and toggle changes are dispatched by view id, and replies by request
 * code.
 */
public class DailyLogRemarks extends Fragment implements View.OnClickListener,
		AsyncInterface, CompoundButton.OnCheckedChangeListener {
	/**
	 * Callback for AsyncTask replies; results are told apart by the code given to each request
	 * (ENTER_DAILY_LOG, ENTER_DAY, ACTION).
	 */
	private AsyncInterface listner = this;
	/**
	 * Has no adapter until the first ACTION reply, and gets a new one on each reply after that.
	 */
	private ExpandableListView listView;
	private Button dailyrecap;
	private Button logout;
	private ImageButton imgToggelTwo;
	private TextView currentActionName;
	private TextView txtStartTime;
	private LinearLayout l2;
	/**
	 * Held as a field so that arming and cancelling the tracker alarm use the same instance.
	 */
	private LocatonTrackerBroadcastReceiver location = new LocatonTrackerBroadcastReceiver();
	private String startTime;
	private String endTime;
	private ToggleButton btnStartToggle;
	private ImageButton btnSelectAction;
	private String actionState;
	private MyExpandableListAdapter adapter;
	private LinearLayout currentActionLayout;

	/**
	 * Filled only in updateOdometer from the serialized daily_log_object. sendOdometerToServer
	 * reads its element 0.
	 */
	private ArrayList<DailyLogModel> dailyLogList;
	private ImageButton toggelButton;
	private LinearLayout ll;
	private View v1;
	private View v2;
	private View v3;
	private View v4;
	private ImageView mbtSpeak;
	/**
	 * Request code for the speech recognizer started by startVoiceRecognitionActivity.
	 */
	private static final int REQUEST_CODE = 1234;
	/**
	 * Display labels for the action choices. Label i is shown together with value i of
	 * R.array.aciton, which is the value sent to the server, so the two lists must keep the same
	 * order.
	 */
	private String[] actionString = { "Driving", "Sleep", "Off Duty",
			"On Duty Not driving" };

	/**
	 * Holds one Group per key of the ACTION reply's data object. It is null until the first reply
	 * and is replaced whole on each one.
	 */
	ArrayList<Group> groups;

	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		Log.e(getClass().getSimpleName(), "onCreate");
		// Inflated without a parent, so the root's XML layout params are not resolved against
		// container.
		View view = inflater.inflate(R.layout.daily_log_remark, null);

		createData();
		// init must run before the lines below, because the speech check uses mbtSpeak and the
		// reply to this request uses listView.
		init(view);

		// Asks for the remarks of the saved daily log; the reply comes back through
		// getDataFromThread as ACTION.
		final ArrayList<NameValuePair> urlParms = new ArrayList<NameValuePair>();
		urlParms.add(new BasicNameValuePair("daily_log_id", Helper.getSaveData(
				"dailyLogId", getActivity())));
		new AsyncTask(Constants.ACTION,
				getActivity(), Constants.BASE_URL + "Getalldailyremarks",
				urlParms, listner).execute();

		// Checks whether any installed activity can handle a speech-recognition intent. If none
		// can, the microphone view is disabled so its click never starts recognition.
		PackageManager pm = getActivity().getPackageManager();
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
				RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() == 0) {
			mbtSpeak.setEnabled(false);
		}

		return view;
	}

	/**
	 * Fire an intent to start the voice recognition activity.
	 */
	private void startVoiceRecognitionActivity() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
				"AndroidBite Voice Recognition...");
		// The recognizer's result comes back to this fragment's onActivityResult.
		startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * Handle the results from the voice recognition activity.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("resultCode", "" + resultCode);
		// Becomes true once any candidate phrase matches a command. While it stays false, the
		// alert below is shown.
		boolean status = false;

		if (data != null) {

			// The recognizer returns several candidate phrases, and each one is checked in order.
			// So every matching phrase runs its command: results "start" then "stop" check the
			// toggle and then uncheck it.
			ArrayList<String> text = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			for (int i = 0; i < text.size(); i++) {
				Log.e("Text is ", text.get(i));
				// Matching is exact and case-sensitive, so "Start" or "sleeping" match nothing.
				if (TextUtils.equals(text.get(i), "start")) {

					// setChecked fires onCheckedChanged when the state changes, and that handler
					// performs the real day start.
					btnStartToggle.setChecked(true);

					status = true;
				} else if (TextUtils.equals(text.get(i), "stop")) {
					btnStartToggle.setChecked(false);
					status = true;
				} else if (TextUtils.equals(text.get(i), "driving")) {

					// Sends server value 0 and shows label 0. Voice has commands only for indexes
					// 0 to 2, so On Duty Not driving can be chosen only from the dialog.
					SendRequest(getResources().getStringArray(R.array.aciton)[0]);
					currentActionName.setText(actionString[0]);
					status = true;

				} else if (TextUtils.equals(text.get(i), "sleep")) {

					SendRequest(getResources().getStringArray(R.array.aciton)[1]);
					currentActionName.setText(actionString[1]);
					status = true;
				} else if (TextUtils.equals(text.get(i), "off duty")) {
					SendRequest(getResources().getStringArray(R.array.aciton)[2]);
					currentActionName.setText(actionString[2]);
					status = true;
				}
			}
			// When data is null no alert is shown; the alert appears only when results came back
			// and none matched.
			if (!status)
				Helper.showAlert(getActivity(),
						"System could not find this. Try again.");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void init(View view) {
		listView = (ExpandableListView) view
				.findViewById(R.id.Daily_Log_remark_ExpendlistView);
		toggelButton = (ImageButton) view
				.findViewById(R.id.Daily_Log_remark_DropAble);
		btnStartToggle = (ToggleButton) view.findViewById(R.id.start_day_toggle);
		btnSelectAction = (ImageButton) view.findViewById(R.id.btn_select_action);
		btnSelectAction.setOnClickListener(this);
		txtStartTime = (TextView) view.findViewById(R.id.txt_start_time);
		mbtSpeak = (ImageView) view
				.findViewById(R.id.Daily_Log_remark_heading_buttonThree);
		view.findViewById(R.id.btn_show_graph).setOnClickListener(this);
		mbtSpeak.setOnClickListener(this);
		toggelButton.setOnClickListener(this);
		ll = (LinearLayout) view
				.findViewById(R.id.Daily_Log_remark_Changeable);
		v1 = ll.findViewById(R.id.Daily_Log_remark_Changeable_layout);
		v1.setVisibility(View.VISIBLE);
		v2 = ll.findViewById(R.id.Daily_Log_remark_Changeable_layoutTestTwo);
		v2.setVisibility(View.GONE);
		currentActionName = (TextView) view
				.findViewById(R.id.txt_current_action);
		// An empty saved userCurrentState means no action has been chosen yet, so the layout's
		// default label stays.
		if (!TextUtils.equals(
				Helper.getSaveData("userCurrentState", getActivity()), "")) {

			currentActionName.setText(Helper.getSaveData("userCurrentState",
					getActivity()));
		}
		currentActionLayout = (LinearLayout) view.findViewById(R.id.action);

		view.findViewById(R.id.Daily_Log_remark_Buttons_logoutOffDuty)
				.setOnClickListener(this);
		view.findViewById(R.id.Daily_Log_remark_Buttons_dailyrecap)
				.setOnClickListener(this);
		// The listener is attached before setToggleButtonState, so restoring the saved checked
		// state calls onCheckedChanged. That handler compares the new state with is_day_started:
		// restoring true over a saved "true" matches neither branch and sends nothing.
		btnStartToggle.setOnCheckedChangeListener(this);
		setToggleButtonState(view);

	}

	/**
	 * Restores the toggle and action controls only when is_day_started has been saved; otherwise
	 * the layout defaults stay.
	 */
	private void setToggleButtonState(View view) {
		if (!TextUtils.equals(Helper.getSaveData("is_day_started", getActivity()),
				"")) {
			btnStartToggle.setChecked(Boolean.parseBoolean(Helper.getSaveData(
					"is_day_started", getActivity())));
			if (Boolean.parseBoolean(Helper.getSaveData("is_day_started",
					getActivity()))) {
				btnSelectAction.setVisibility(View.VISIBLE);
				currentActionLayout.setVisibility(View.VISIBLE);
			} else {
				btnSelectAction.setVisibility(View.GONE);
				currentActionLayout.setVisibility(View.GONE);
			}
		}

		if (!TextUtils.equals(Helper.getSaveData("start_time", getActivity()),
				"")) {
			// start_time is saved in getCurrentDateTime's format. substring(10) drops the
			// ten-character date part and keeps the space and the HH:mm:ss time.
			txtStartTime.setText(Helper.getSaveData("start_time", getActivity())
					.substring(10));
		}
	}

	public void createData() {

	}

	/**
	 * Uses the device's local clock and time zone, with the date first and then the time. The
	 * start_time and end_time sent to the server use this text.
	 */
	public static String getCurrentDateTime() {
		Date d = new Date();
		SimpleDateFormat formate = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
		return formate.format(d);
	}

	/**
	 * Offers to open the Alarm fragment. It is called when Sleep (index 1) is picked in the action
	 * dialog.
	 */
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Alert")
				.setMessage("Do you want to set alarm?")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Bundle bundle = new Bundle();
						bundle.putBoolean("isDalilyLog", true);
						Fragment fragment = new Alarm();
						fragment.setArguments(bundle);
						// Replaces the container's content and adds a back-stack entry, so Back
						// returns to this screen.
						getFragmentManager()
								.beginTransaction()
								.setCustomAnimations(R.anim.enter, R.anim.exit,
										R.anim.pop_enter, R.anim.pop_exit)
								.replace(R.id.container, fragment)
								.addToBackStack(null).commit();
					}
				}).setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// Ids without a case fall through and do nothing.
		switch (v.getId()) {
		case R.id.btn_show_graph:
			startActivity(new Intent(getActivity(), ViewGraph.class));
			break;
		case R.id.Daily_Log_remark_heading_buttonThree:
			startVoiceRecognitionActivity();
			break;
		case R.id.Daily_Log_remark_Buttons_dailyrecap:
			FragmentManager fmw = getFragmentManager();
			DailyRecap frg = new DailyRecap();
			fmw.beginTransaction()
					.setCustomAnimations(R.anim.enter, R.anim.exit,
							R.anim.pop_enter, R.anim.pop_exit)
					.replace(R.id.container, frg).addToBackStack(null).commit();

			break;
		case R.id.Daily_Log_remark_Buttons_logoutOffDuty:

			FragmentManager fm = getFragmentManager();
			// Shown as a dialog fragment over this screen under the tag fragment_edit_name.
			Daily_Log_PopUp editNameDialog = new Daily_Log_PopUp();
			editNameDialog.show(fm, "fragment_edit_name");
			break;

		case R.id.btn_select_action:
			showActionDialog();
			break;

		}

	}

	/**
	 * Maps a saved server action string back to its index in R.array.aciton. Any string matching
	 * none of the four values gives 0, so the dialog then preselects the first item.
	 */
	private int getPosisionForString(String action) {
		int position = 0;
		
		if (TextUtils.equals(getResources().getStringArray(R.array.aciton)[0],
				action))
			position = 0;
		else if (TextUtils.equals(getResources().getStringArray(R.array.aciton)[1],
				action))
			position = 1;
		else if (TextUtils.equals(getResources().getStringArray(R.array.aciton)[2],
				action))
			position = 2;
		else if (TextUtils.equals(getResources().getStringArray(R.array.aciton)[3],
				action))
			position = 3;
		return position;
	}

	private void showActionDialog() {
		int position;
		if (TextUtils.equals(
				Helper.getSaveData("userCurrentState", getActivity()), "")) {
			// -1 leaves every item unselected in the single-choice list.
			position = -1;
		} else {
			position = getPosisionForString(Helper.getSaveData("userCurrentState",
					getActivity()));
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Select an Action");
		// Copied into a final local so the listener can compare the previous choice with the new
		// one.
		final int i = position;
		builder.setSingleChoiceItems(actionString, position,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The label is always updated, but the request is sent only when the
						// choice differs. Previous 2 and chosen 2 sends nothing, while -1 (no
						// saved state) sends for any choice.
						currentActionName.setText(actionString[which]);

						if (i != which) {
							SendRequest(getResources().getStringArray(R.array.aciton)[which]);
						}
						dialog.dismiss();

						// Index 1 is Sleep. Picking it offers the alarm even when Sleep was
						// already the current action.
						if (which == 1) {
							showDialog();
						}
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();

	}

	/**
	 * Saves the new action locally before the changeRemarks request starts, so the label and saved
	 * state change even if the request fails; the reply is handled as ACTION and rebuilds the
	 * list.
	 */
	private void SendRequest(String action) {
		GPSTracker tracker = new GPSTracker(getActivity());
		ArrayList<NameValuePair> urlParms = new ArrayList<NameValuePair>();
		urlParms.add(new BasicNameValuePair("uid", Helper.getSaveData("uid",
				getActivity())));
		urlParms.add(new BasicNameValuePair("daily_log_id", Helper.getSaveData(
				"dailyLogId", getActivity())));
		// The time of this change is sent here, not the day's start_time saved in preferences.
		urlParms.add(new BasicNameValuePair("start_time", getCurrentDateTime()));
		urlParms.add(new BasicNameValuePair("lat", "" + tracker.getLatitude()));
		urlParms.add(new BasicNameValuePair("long", "" + tracker.getLongitude()));
		urlParms.add(new BasicNameValuePair("remarks", action));
		urlParms.add(new BasicNameValuePair("type", "remarks"));
		// Saved before the request starts, so the dialog preselects this action next time even if
		// the request fails.
		Helper.saveData("userCurrentState", action, getActivity());
		new AsyncTask(Constants.ACTION,
				getActivity(), Constants.BASE_URL + "changeRemarks", urlParms,
				listner).execute();
	}

	/**
	 * Handles every AsyncTask reply from this fragment. A malformed reply throws JSONException out
	 * to the caller.
	 */
	@Override
	public void getDataFromThread(int code, String jsonString)
			throws JSONException {
		switch (code) {
		case Constants.ENTER_DAILY_LOG:
			JSONObject dailyLog = new JSONObject(jsonString);
			// Only a SUCCESS response updates dailyLogId and the serialized log. Any other
			// response leaves them as they were.
			if (dailyLog.getString("response").equalsIgnoreCase("SUCCESS")) {
				JSONObject obj = dailyLog.getJSONObject("data");
				Helper.saveData("dailyLogId", obj.getString("id"),
						getActivity());

				ArrayList<DailyLogModel> daillyLogList = new ArrayList<DailyLogModel>();

				// map_address comes from saved data rather than the reply, and the argument after
				// it is an empty string.
				daillyLogList.add(new DailyLogModel(
						obj.getString("id"), obj.getString("uid"),
						obj.getString("driver_name"),
						obj.getString("carrier_name"),
						obj.getString("main_office_address"),
						obj.getString("terminal_office_address"),
						obj.getString("truck"), obj.getString("trailer"),
						obj.getString("plate"), obj.getString("state"),
						obj.getString("shipping_info"),
						Helper.getSaveData("map_address", getActivity()), "",
						obj.getString("odometer"),
						obj.getString("odometer_end"), obj.getString("miles"),
						obj.getString("permit_info"),
						obj.getString("co_driver"), obj.getString("cycle"),
						obj.getString("start_dailylog"),
						obj.getString("logdate"), obj.getString("timezone"),
						obj.getString("status"), obj.getString("date"),
						obj.getString("city"), obj.getString("commodity"),
						obj.getString("distanation"),
						obj.getString("trailer_plate"),
						Boolean.parseBoolean(obj.getString("is_usa")),
						obj.getString("startpoint"), obj.getString("endpoint"))

				);

				try {
					// Stored as a serialized one-element list so that updateOdometer can later
					// deserialize it and read element 0.
					Helper.saveData("daily_log_object", ObjectSerializer.serialize(daillyLogList), getActivity());
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				
			}
			break;
		case Constants.ENTER_DAY:
			// Starting the day (ENTER_DAY reply) arms the location tracker alarm with a one-hour
			// interval; ending the day cancels it.
			location.SetAlarm(getActivity(), AlarmManager.INTERVAL_HOUR);

			break;

		case Constants.ACTION:
			JSONObject jsonObject = new JSONObject(jsonString);
			// A false renewal is handled as a lost session: SignIn is added to the container and
			// the saved uid is cleared.
			if (jsonObject.getBoolean("renewal")) {
				JSONObject data = jsonObject.getJSONObject("data");
				groups = new ArrayList<Group>();
				// Each key of data becomes one group, in the order that data.names() returns the
				// keys. A key with an empty array still yields a group with no children.
				for (int i = 0; i < data.names().length(); i++) {
					JSONArray currentArray = data.getJSONArray(data.names()
							.get(i).toString());
					ArrayList<ActionModel> model = new ArrayList<ActionModel>();
					if (currentArray.length() > 0) {
						for (int j = 0; j < currentArray.length(); j++) {
							JSONObject currentObject = currentArray
									.getJSONObject(j);
							model.add(new ActionModel(currentObject
									.getString("start_time"), currentObject
									.getString("location"), currentObject
									.getString("end_time"), currentObject
									.getString("location2")));
						}
					}
					// Any key other than the four known ones leaves the group name null.
					String name = null;
					if (TextUtils.equals(data.names().get(i).toString(),
							"driving"))
						name = "Driving";
					else if (TextUtils.equals(data.names().get(i).toString(),
							"sleep"))
						name = "Sleep";
					else if (TextUtils.equals(data.names().get(i).toString(),
							"onduty-notdriving"))
						name = "On duty not driving";
					else if (TextUtils.equals(data.names().get(i).toString(),
							"offduty"))
						name = "Off duty";
					groups.add(new Group(false, name, model));

				}
				// The new adapter replaces any earlier one, so the list shows only the groups from
				// the latest reply.
				adapter = new MyExpandableListAdapter(getActivity(), groups,
						this);
				listView.setAdapter(adapter);
				if (!TextUtils.equals(
						Helper.getSaveData("userCurrentState", getActivity()),
						"")) {

					// The midnight alarm is set again on each ACTION reply, as long as a current
					// action has been saved.
					MidNightBroadcastReceiver revicer = new MidNightBroadcastReceiver();
					revicer.SetAlarm(getActivity());
				}
			} else {
				// add puts SignIn into the container without removing this fragment and without a
				// back-stack entry.
				getFragmentManager().beginTransaction()
						.add(R.id.container, new SignIn()).commit();
				Helper.saveData("uid", "", getActivity());

			}

			break;

		default:
			break;
		}

	}

	/**
	 * Shows the location entries of one group; position must be a valid index into groups, which
	 * exists only after the first ACTION reply.
	 */
	public void showListData(int position) {
		Log.e("gropPosition", "" + position);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(groups.get(position).getString());
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_location, null);
		builder.setView(view);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		ListView listView = (ListView) view.findViewById(R.id.list);
		LocationAapter adapter = new LocationAapter(getActivity(),
				groups.get(position).children, position);
		listView.setAdapter(adapter);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Acts only when the new state differs from the saved is_day_started flag. Setting the toggle
	 * to the state already saved, by restoring or by a repeated voice command, sends nothing.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.start_day_toggle:
			if (isChecked
					&& !Boolean.parseBoolean(Helper.getSaveData(
							"is_day_started", getActivity()))) {
				// The flag and start time are saved before the request, so they stay set even if
				// enterDay fails.
				Helper.saveData("is_day_started", "true", getActivity());
				Helper.saveData("start_time", getCurrentDateTime(),
						getActivity());
				Log.e("Status ", "In if " + isChecked);
				Log.e("start_time", "" + getCurrentDateTime());
				// start_lat and start_lon are the point from which updateOdometer later measures
				// the day's distance.
				GPSTracker tracker = new GPSTracker(getActivity());
				Helper.saveData("start_lat", "" + tracker.getLatitude(),
						getActivity());
				Helper.saveData("start_lon", "" + tracker.getLongitude(),
						getActivity());

				// Sends the day's start; the ENTER_DAY reply arms the location tracker.
				ArrayList<NameValuePair> urlParms = new ArrayList<NameValuePair>();
				urlParms.add(new BasicNameValuePair("uid", Helper.getSaveData(
						"uid", getActivity())));
				urlParms.add(new BasicNameValuePair("daily_log_id", Helper
						.getSaveData("dailyLogId", getActivity())));
				urlParms.add(new BasicNameValuePair("start_time", Helper
						.getSaveData("start_time", getActivity())));
				// The start request sends end_time "00"; the end-of-day request below sends the
				// real end time.
				urlParms.add(new BasicNameValuePair("end_time", "00"));
				new AsyncTask(Constants.ENTER_DAY, getActivity(),
						Constants.BASE_URL + "enterDay", urlParms, this).execute();
				// Reads the clock again, so the text shown can differ by a second from the saved
				// start_time.
				txtStartTime
						.setText(getCurrentDateTime().substring(10));
				btnSelectAction.setVisibility(View.VISIBLE);
				currentActionLayout.setVisibility(View.VISIBLE);
			} else if (!isChecked
					&& Boolean.parseBoolean(Helper.getSaveData(
							"is_day_started", getActivity()))) {
				// Cleared first, so a second uncheck matches neither branch and does nothing.
				Helper.saveData("is_day_started", "false", getActivity());
				Log.e("Status ", "" + isChecked);
				ArrayList<NameValuePair> urlParms = new ArrayList<NameValuePair>();
				urlParms.add(new BasicNameValuePair("uid", Helper.getSaveData(
						"uid", getActivity())));
				urlParms.add(new BasicNameValuePair("daily_log_id", Helper
						.getSaveData("dailyLogId", getActivity())));
				urlParms.add(new BasicNameValuePair("start_time", Helper
						.getSaveData("start_time", getActivity())));
				urlParms.add(new BasicNameValuePair("end_time",
						getCurrentDateTime()));
				new AsyncTask(3, getActivity(),
						Constants.BASE_URL + "enterDay", urlParms, this)
						.execute();
				// Runs right after the end request starts. It needs the saved start coordinates
				// and daily_log_object.
				updateOdometer();
				btnSelectAction.setVisibility(View.GONE);
				currentActionLayout.setVisibility(View.GONE);
				// Stops location tracking at once.
				location.CancelAlarm(getActivity());

			}

			break;

		default:
			break;
		}
	}


	/**
	 * Saves the end coordinates and computes the straight-line distance from the saved start point
	 * to the current position. It then sends that distance to the server and saves it as
	 * end_odometer.
	 */
	public void updateOdometer() {
		GPSTracker tracker = new GPSTracker(getActivity());
		Helper.saveData("end_lat", "" + tracker.getLatitude(), getActivity());
		Helper.saveData("end_lon", "" + tracker.getLongitude(), getActivity());

		try {
			dailyLogList = (ArrayList<DailyLogModel>) ObjectSerializer
					.deserialize(Helper.getSaveData("daily_log_object",
							getActivity()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The unit character is passed straight to Helper.distance: 'k' by default, or 'N' when
		// the saved log has is_usa set.
		char unit = 'k';
		if (dailyLogList.get(0).is_usa())
			unit = 'N';
		// start_lat and start_lon are parsed from text saved by onCheckedChanged when the day
		// started.
		double distance = Helper.distance(Double.parseDouble(Helper
				.getSaveData("start_lat", getActivity())), Double
				.parseDouble(Helper.getSaveData("start_lon", getActivity())),
				tracker.getLatitude(), tracker.getLongitude(), unit);
		// sendOdometerToServer reads dailyLogList, which the deserialize above must have filled.
		sendOdometerToServer(distance);

		Log.e("distance", "" + distance);

		// The distance is saved as text: a distance of 12.5 in the chosen unit is saved as "12.5".
		Helper.saveData("end_odometer", "" + distance, getActivity());
	}

	/**
	 * "odometer" is added twice with the same start value; "odometer_end" carries the
	 * straight-line distance computed in updateOdometer. The reply is handled as ENTER_DAILY_LOG.
	 */
	public void sendOdometerToServer(double endOdometer) {
		ArrayList<NameValuePair> urlParams = new ArrayList<NameValuePair>();
		// id is the saved dailyLogId, so this request refers to the log created for the current
		// day.
		urlParams.add(new BasicNameValuePair("id", Helper.getSaveData(
				"dailyLogId", getActivity())));
		urlParams.add(new BasicNameValuePair("uid", Helper.getSaveData("uid",
				getActivity())));
		urlParams.add(new BasicNameValuePair("odometer", ""
				+ dailyLogList.get(0).getOdometer_start()));
		urlParams.add(new BasicNameValuePair("odometer_end", endOdometer + ""));
		urlParams.add(new BasicNameValuePair("carrier_name", ""
				+ dailyLogList.get(0).getCarrier_name()));
		urlParams.add(new BasicNameValuePair("main_office_address", ""
				+ dailyLogList.get(0).getMain_office_address()));
		urlParams.add(new BasicNameValuePair("terminal_office_address", ""
				+ dailyLogList.get(0).getTerminal_office_address()));
		urlParams.add(new BasicNameValuePair("truck", ""
				+ dailyLogList.get(0).getTruck()));
		urlParams.add(new BasicNameValuePair("plate", ""
				+ dailyLogList.get(0).getPlate()));
		urlParams.add(new BasicNameValuePair("is_usa", ""
				+ dailyLogList.get(0).is_usa()));
		urlParams.add(new BasicNameValuePair("city", ""
				+ dailyLogList.get(0).getCity()));
		urlParams.add(new BasicNameValuePair("state", ""
				+ dailyLogList.get(0).getState()));

		urlParams.add(new BasicNameValuePair("odometer", ""
				+ dailyLogList.get(0).getOdometer_start()));
		urlParams.add(new BasicNameValuePair("driver_name", ""
				+ dailyLogList.get(0).getDriver_name()));
		urlParams.add(new BasicNameValuePair("timezone", ""
				+ dailyLogList.get(0).getTimezone()));
		urlParams.add(new BasicNameValuePair("cycle", ""
				+ dailyLogList.get(0).getCycle()));
		urlParams.add(new BasicNameValuePair("logdate", ""
				+ dailyLogList.get(0).getDate()));
		urlParams.add(new BasicNameValuePair("startpoint", ""
				+ dailyLogList.get(0).getStart_latlon()));
		// The ENTER_DAILY_LOG reply saves dailyLogId and the serialized model again from the
		// server's data.
		new AsyncTask(Constants.ENTER_DAILY_LOG, getActivity(),
				Constants.BASE_URL + "enterDailyLog", urlParams, this)
				.execute();
	}
}
