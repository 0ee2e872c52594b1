/*
 * Sends the device's GPS position to the server on an alarm schedule. SetAlarm or setOnetimeTimer
 * register an RTC_WAKEUP alarm whose broadcast returns to onReceive. onReceive holds a partial
 * wake lock, calls goAsync and starts a LocationUpdate task. That task reads GPSTracker, sends a
 * GET to changeRemarks, and the anonymous onPostExecute releases the lock and finishes the
 * broadcast. sendLocationToServier sends the same parameters through the helper AsyncTask, whose
 * reply reaches getDataFromThread.
 */
package com.calvotix.tracker;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.calvotix.helper.AsyncInterface;
import com.calvotix.helper.AsyncTask;
import com.calvotix.helper.Constants;
import com.calvotix.helper.GPSTracker;
import com.calvotix.helper.Helper;
import com.calvotix.helper.JsonParse;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LocatonTrackerBroadcastReceiver extends BroadcastReceiver implements AsyncInterface {

	public static final String ONE_TIME = "onetime";
	private Context context;
	/**
	 * Handed to the helper AsyncTask so its reply is delivered to getDataFromThread on this
	 * receiver.
	 */
	private AsyncInterface listner = this;

	@Override
	public void onReceive(Context context, Intent intent) {

		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		// The lock is held, and the broadcast kept open, until the LocationUpdate task finishes,
		// so the network send itself is kept awake by it.
		final PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "YOUR TAG");
		//Acquire the lock
		wl.acquire();

		Log.e("Locaton", "LocationObject OnRecicall");
		// goAsync keeps the broadcast pending after onReceive returns, until pending.finish runs
		// in onPostExecute.
		final PendingResult pending = goAsync();
		new LocationUpdate(context) {
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				//Release the lock
				wl.release();
				pending.finish();
			}
		}.execute();
		// The toast is shown right away, before the send completes, so it reports when the alarm
		// fired, not a finished upload.
		Bundle extras = intent.getExtras();
		StringBuilder msgStr = new StringBuilder();

		// Only setOnetimeTimer stores ONE_TIME as true, and a missing extra counts as false; with
		// hh and a, the text reads like One time Timer : 03:15:07 PM.
		if (extras != null && extras.getBoolean(ONE_TIME, Boolean.FALSE)) {
			msgStr.append("One time Timer : ");
		}

		Format formatter = new SimpleDateFormat("hh:mm:ss a");
		msgStr.append(formatter.format(new Date()));

		Toast.makeText(context, "Driver location update at "+ msgStr, Toast.LENGTH_LONG).show();
	}

	/**
	 * Timestamp sent as start_time, in the default time zone with a 24-hour clock.
	 */
	private String getCurrentDateTime() {
		Date date = new Date();
		SimpleDateFormat formate = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
		return formate.format(date);
	}
	
	/**
	 * Reads one GPS fix and posts seven parameters; the coordinates become text by concatenation,
	 * so 12.5 is sent as "12.5".
	 */
	public void sendLocationToServier(Context context) {
		GPSTracker tracker = new GPSTracker(context);
		Log.e("Accuracy", "" + tracker.getAccuracy());

		ArrayList<NameValuePair> urlParms = new ArrayList<NameValuePair>();
		urlParms.add(new BasicNameValuePair("uid", Helper.getSaveData("uid", context)));
		urlParms.add(new BasicNameValuePair("daily_log_id", Helper.getSaveData("dailyLogId", context)));
		urlParms.add(new BasicNameValuePair("start_time", getCurrentDateTime()));
		urlParms.add(new BasicNameValuePair("lat", ""+tracker.getLatitude()));
		urlParms.add(new BasicNameValuePair("long", ""+tracker.getLongitude()));
		urlParms.add(new BasicNameValuePair("type", "tracking"));
		urlParms.add(new BasicNameValuePair("remarks", Helper.getSaveData("userCurrentState", context)));

		new AsyncTask(Constants.ACTION, context, Constants.BASE_URL + "changeRemarks", urlParms, listner).execute();
	}

	/**
	 * Repeats every timeInMills milliseconds, with the first broadcast due immediately. With flags
	 * 0, an existing PendingIntent is reused with its old extras, and setting it replaces any
	 * alarm already held for it.
	 */
	public void SetAlarm(Context context, long timeInMills) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(context, LocatonTrackerBroadcastReceiver.class);
		i.putExtra(ONE_TIME, Boolean.FALSE);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
		Log.e("Time", "" + timeInMills);
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
				timeInMills, pi);
	}

	/**
	 * PendingIntent matching ignores extras, so this cancels the alarm from either SetAlarm or
	 * setOnetimeTimer.
	 */
	public void CancelAlarm(Context context)
	{
		Intent intent = new Intent(context, LocatonTrackerBroadcastReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(sender);
	}

	/**
	 * Shares request code 0 and the same component with SetAlarm, so it replaces a running
	 * repeating alarm rather than adding a second one.
	 */
	public void setOnetimeTimer(Context context){
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(context, LocatonTrackerBroadcastReceiver.class);
		i.putExtra(ONE_TIME, Boolean.TRUE);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pi);
	}

	/**
	 * getString throws JSONException when the reply has no response key.
	 */
	@Override
	public void getDataFromThread(int threaCode, String responseJson) throws JSONException {

		JSONObject responseObj = new JSONObject(responseJson);
		String response = responseObj.getString("response");
		if(TextUtils.equals(response, "SUCCESS"))
		{

		}
	}

	public class LocationUpdate extends android.os.AsyncTask<String, String, String>
	{
		ArrayList<NameValuePair> urlParms;
		Context context;
		JsonParse parsor;

		public LocationUpdate(Context context) {
			this.context = context;
		}

		/**
		 * Runs on the main thread before doInBackground, which depends on urlParms and parsor
		 * being set here.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			GPSTracker tracker = new GPSTracker(context);
			Log.e("Accuracy", "" + tracker.getAccuracy());

			urlParms = new ArrayList<NameValuePair>();
			urlParms.add(new BasicNameValuePair("uid", Helper.getSaveData("uid", context)));
			urlParms.add(new BasicNameValuePair("daily_log_id", Helper.getSaveData("dailyLogId", context)));
			urlParms.add(new BasicNameValuePair("start_time", getCurrentDateTime()));
			urlParms.add(new BasicNameValuePair("lat", ""+tracker.getLatitude()));
			urlParms.add(new BasicNameValuePair("long", ""+tracker.getLongitude()));
			urlParms.add(new BasicNameValuePair("type", "tracking"));
			urlParms.add(new BasicNameValuePair("remarks", Helper.getSaveData("userCurrentState", context)));

			parsor = new JsonParse();
		}

		@Override
		protected String doInBackground(String... arg0) {
			// The reply is discarded and null is returned, so onPostExecute always receives null.
			parsor.makeHttpRequest(Constants.BASE_URL + "changeRemarks", "GET", urlParms, context, null);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}

	}
}
