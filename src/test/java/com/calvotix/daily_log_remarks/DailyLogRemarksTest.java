/*
 * Tests the daily log remarks screen over a working day: starting and ending the day, choosing
 * duty statuses, voice commands, the graph and logout, a screen opened without signing in, and the
 * tracker and midnight alarms. postLog() posts a log through the app's AsyncTask to the fake
 * server and saves the returned id and a serialized model as the screen expects to find them.
 * choose() picks a status from the action dialog, say() answers the recognizer request with a
 * word, alarm() finds a scheduled alarm by its receiver class, and fire() delivers that alarm's
 * broadcast while holding back its network sends.
 */
package com.calvotix.daily_log_remarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvotix.AppRunner;
import com.calvotix.DailyLogPre.DailyLogModel;
import com.calvotix.Graph.ViewGraph;
import com.calvotix.helper.AsyncInterface;
import com.calvotix.helper.AsyncTask;
import com.calvotix.helper.Constants;
import com.calvotix.helper.Helper;
import com.calvotix.helper.ObjectSerializer;
import com.calvotix.main.SignIn;
import com.calvotix.tracker.LocatonTrackerBroadcastReceiver;
import com.soldevio.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

public class DailyLogRemarksTest extends AppRunner {

	@Test
	public void dayRunsFromStartToEnd() throws Exception {
		signIn();
		at(45.0, -75.0);
		String id = postLog();
		click(R.id.daily_log_btn);
		assertTrue(screen() instanceof DailyLogRemarks);
		ExpandableListView list = view(R.id.Daily_Log_remark_ExpendlistView);
		// Four status groups are listed, and the action panel stays hidden until the day is
		// started.
		assertEquals(4, list.getExpandableListAdapter().getGroupCount());
		assertEquals(View.GONE, view(R.id.action).getVisibility());
		// no speech recognizer on this device
		assertFalse(view(R.id.Daily_Log_remark_heading_buttonThree).isEnabled());

		click(R.id.start_day_toggle);
		// substring(10) drops the ten-character date and keeps the space and clock time, which is
		// what the field shows.
		assertEquals(Helper.getSaveData("start_time", activity).substring(10), text(R.id.txt_start_time));
		assertEquals(View.VISIBLE, view(R.id.action).getVisibility());
		// While the day runs, the server's day row has end_time "00".
		assertEquals("00", server.table("days").getJSONObject(0).getString("end_time"));
		// Starting the day schedules the location tracker's alarm.
		assertTrue(alarm(LocatonTrackerBroadcastReceiver.class) != null);

		choose(0);
		assertEquals("Driving", text(R.id.txt_current_action));
		choose(1);
		assertEquals("Do you want to set alarm?", alertMessage());
		JSONArray kept = server.table("remarks");
		// Choosing a new status closes the previous one at the new one's start, so the entries
		// chain with no gap.
		assertEquals(kept.getJSONObject(1).getString("start_time"), kept.getJSONObject(0).getString("end_time"));
		// location2 holds where the status was closed, stored as "lat,long".
		assertEquals("45.0,-75.0", kept.getJSONObject(0).getString("location2"));
		// Driving's icon shows its entry with its start and end
		list = view(R.id.Daily_Log_remark_ExpendlistView);
		list.getExpandableListAdapter().getGroupView(0, false, null, list)
				.findViewById(R.id.Daily_Log_remark_parent_Iv).performClick();
		ListView entries = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list);
		View row = entries.getAdapter().getView(0, null, entries);
		assertEquals(kept.getJSONObject(0).getString("end_time"),
				((TextView) row.findViewById(R.id.daily_log_remark_time1)).getText().toString());

		at(45.1, -75.0);
		click(R.id.start_day_toggle);
		// Ending the day hides the actions, cancels the tracker alarm, gives the day row a full
		// date-time and closes the open status.
		assertEquals(View.GONE, view(R.id.action).getVisibility());
		assertNull(alarm(LocatonTrackerBroadcastReceiver.class));
		assertTrue(server.table("days").getJSONObject(0).getString("end_time").startsWith("20"));
		assertTrue(kept.getJSONObject(1).getString("end_time").startsWith("20"));
		// a USA log: 0.1 degree of latitude, in statute miles
		assertEquals(6.909, logOnServer(id).getDouble("odometer_end"), 0.001);
	}

	@Test
	public void voiceCommandsAct() throws Exception {
		// Registering an activity for the speech intent makes recognition available, so the
		// microphone button is enabled.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), new ResolveInfo());
		signIn();
		postLog();
		click(R.id.daily_log_btn);
		say("start");
		assertEquals("true", Helper.getSaveData("is_day_started", activity));
		say("off duty");
		assertEquals("Off Duty", text(R.id.txt_current_action));
		say("driving");
		// Index 1, because "off duty" was stored first; the status is kept in lower case.
		assertEquals("driving", server.table("remarks").getJSONObject(1).getString("remarks"));
		say("stop");
		assertEquals(View.GONE, view(R.id.action).getVisibility());
		say("lunch");
		assertEquals("System could not find this. Try again.", alertMessage());
	}

	@Test
	public void graphAndLogout() throws Exception {
		signIn();
		postLog();
		click(R.id.daily_log_btn);
		click(R.id.start_day_toggle);
		choose(2);
		// By this point a midnight alarm is scheduled, which logout has to cancel.
		assertTrue(alarm(MidNightBroadcastReceiver.class) != null);
		click(R.id.btn_show_graph);
		assertEquals(ViewGraph.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		click(R.id.Daily_Log_remark_Buttons_logoutOffDuty);
		ShadowDialog.getLatestDialog().findViewById(R.id.logout).performClick();
		idle();
		// Logging out from the off-duty dialog cancels the midnight alarm and clears the saved log
		// id and current state, and marks the day as not started.
		assertNull(alarm(MidNightBroadcastReceiver.class));
		assertEquals("", Helper.getSaveData("dailyLogId", activity));
		assertEquals("", Helper.getSaveData("userCurrentState", activity));
		assertEquals("false", Helper.getSaveData("is_day_started", activity));
	}

	@Test
	public void accountNotRenewedGoesBackToSignIn() throws Exception {
		// Only the uid is saved, with no sign-in flow; opening the screen this way sends the user
		// to SignIn and clears the uid.
		Helper.saveData("uid", "1", activity);
		postLog();
		activity.getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, new DailyLogRemarks()).commit();
		assertTrue(screen() instanceof SignIn);
		assertEquals("", Helper.getSaveData("uid", activity));
	}

	/** The hourly tracker and the midnight report, fired as their alarms go off. */
	@Test
	public void alarmsReportPositionAndStatus() throws Exception {
		signIn();
		at(45.0, -75.0);
		postLog();
		click(R.id.daily_log_btn);
		click(R.id.start_day_toggle);
		choose(0);
		// The position changes after the status is chosen, so the reports below have to carry the
		// newer point.
		at(45.2, -75.3);

		fire(LocatonTrackerBroadcastReceiver.class);
		JSONObject report = server.table("tracking").getJSONObject(0);
		// The hourly report carries the latest position and the current status.
		assertEquals("45.2 -75.3 driving", report.getString("lat") + " " + report.getString("long")
				+ " " + report.getString("remarks"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Driver location update at "));

		// The midnight report closes the open driving entry at the latest position and opens a new
		// driving entry, leaving two rows.
		fire(MidNightBroadcastReceiver.class);
		JSONArray kept = server.table("remarks");
		assertEquals(2, kept.length());
		assertEquals("45.2,-75.3", kept.getJSONObject(0).getString("location2"));
		assertEquals("driving", kept.getJSONObject(1).getString("remarks"));
	}

	/** Dana's USA log, posted and saved as the pre-screen form does. */
	private String postLog() throws Exception {
		// A one-element array lets the anonymous callback hand the parsed "data" object back,
		// since it can only capture effectively final locals.
		final JSONObject[] log = new JSONObject[1];
		new AsyncTask(2, activity, Constants.BASE_URL + "enterDailyLog", Arrays.<NameValuePair>asList(
				new BasicNameValuePair("uid", "1"), new BasicNameValuePair("odometer", "1200")),
				new AsyncInterface() {
					public void getDataFromThread(int code, String json) throws org.json.JSONException {
						log[0] = new JSONObject(json).getJSONObject("data");
					}
				}).execute();
		// log[0] is filled by the callback, so it is read only after idle(); read sooner it would
		// still be null.
		idle();
		String id = log[0].getString("id");
		ArrayList<DailyLogModel> logs = new ArrayList<DailyLogModel>();
		// The saved model uses the id and date that the server returned, and the same odometer
		// value that was posted.
		logs.add(new DailyLogModel(id, "1", "Dana", "", "", "", "", "", "", "", "", "", "", "1200",
				"", "", "", "", "", "", "", "", "1", log[0].getString("date"), "", "", "", "", true,
				"", ""));
		Helper.saveData("dailyLogId", id, activity);
		Helper.saveData("daily_log_object", ObjectSerializer.serialize(logs), activity);
		return id;
	}

	private JSONObject logOnServer(String id) throws Exception {
		JSONArray logs = server.table("daily_logs");
		// Linear search by id; returns null when no row matches.
		for (int i = 0; i < logs.length(); i++)
			if (logs.getJSONObject(i).getString("id").equals(id))
				return logs.getJSONObject(i);
		return null;
	}

	private void choose(int action) {
		click(R.id.btn_select_action);
		// clickOnItem selects the status at that index in the dialog list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
		idle();
	}

	/** Speaks to the microphone button; the recognizer answers with the words heard. */
	private void say(String words) {
		assertTrue(view(R.id.Daily_Log_remark_heading_buttonThree).isEnabled());
		click(R.id.Daily_Log_remark_heading_buttonThree);
		// The button starts the recognizer activity; the reply returns the words as the only entry
		// of EXTRA_RESULTS.
		Intent asked = shadowOf(activity).getNextStartedActivity();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
		shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent()
				.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList(words))));
		idle();
	}

	private ScheduledAlarm alarm(Class<?> receiver) {
		// Matches by the class named in each PendingIntent's saved intent and returns the first
		// match, or null so absence can be asserted.
		for (ScheduledAlarm alarm : shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms())
			if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName()))
				return alarm;
		return null;
	}

	/**
	 * The alarm goes off: its broadcast reaches the receiver, which keeps the device awake until
	 * its report is sent.
	 */
	private void fire(Class<?> receiver) {
		List<Runnable> sends = new ArrayList<Runnable>();
		// Sends are queued, not run, so the wake lock can be checked while the report is still
		// pending.
		ShadowPausedAsyncTask.overrideExecutor(sends::add);
		activity.sendBroadcast(shadowOf(alarm(receiver).operation).getSavedIntent());
		idle();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// The executor is switched back to run tasks at once before the queued sends run, so
		// anything they start also finishes before the wake lock check.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		sends.forEach(Runnable::run);
		idle();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
