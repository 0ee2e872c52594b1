/*
 * Schedules alarms that broadcast to this receiver. On each broadcast it sends the current remark
 * for the saved daily log to the server's changeRemarks endpoint. onReceive holds a partial wake
 * lock and a goAsync result open while SendRequest runs, and releases both when the task posts its
 * result. SetAlarm sets a daily repeating alarm starting at the next midnight, setOnetimeTimer
 * sets a single alarm at 11:00 today, and CancelAlarm removes the alarm built from the same
 * intent.
 */
package com.calvotix.daily_log_remarks;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.Log;

import com.calvotix.helper.Constants;
import com.calvotix.helper.GPSTracker;
import com.calvotix.helper.Helper;
import com.calvotix.helper.JsonParse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MidNightBroadcastReceiver extends BroadcastReceiver {
	public final static String ONE_TIME = "onetime";
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {

		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU awake, and the broadcast stays open, until the request
		// has finished.
		final WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				"YOUR TAG");

		// Acquire the lock
		wl.acquire();
		Log.e("Reciver", "MidNight_Object OnRecive_call");
		final PendingResult pending = goAsync();
		// The anonymous subclass adds the wake-lock release and broadcast finish to SendRequest's
		// result callback.
		new SendRequest(context) {
			@Override
			protected void onPostExecute(String doc) {
				super.onPostExecute(doc);
				// Release the lock
				wl.release();
				pending.finish();
			}
		}.execute();
		Bundle extras = intent.getExtras();
		StringBuilder msgStr = new StringBuilder();

		if (extras != null && extras.getBoolean(ONE_TIME, Boolean.FALSE)) {
			// Make sure this intent has been sent by the one-time timer button.

			msgStr.append("One time Timer : ");
		}

	}

	public void SetAlarm(Context context) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, MidNightBroadcastReceiver.class);
		intent.putExtra(ONE_TIME, Boolean.FALSE);
		// Request code 0 with flags 0: if a matching PendingIntent already exists, it is reused
		// and keeps its original extras.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);

		Calendar calendar = Calendar.getInstance();
		Date date = new Date();
		calendar.setTime(date);
		// Calendar is lenient by default, so hour 24 rolls over to 00:00:00 of the next day.
		// Called at 15:30, the first alarm fires at the coming midnight and then once every
		// INTERVAL_DAY after.
		calendar.set(Calendar.HOUR_OF_DAY, 24);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);

		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, pi);
	}

	public void CancelAlarm(Context context) {
		Intent intent = new Intent(context, MidNightBroadcastReceiver.class);
		// Extras take no part in PendingIntent matching, so this intent without ONE_TIME matches
		// those built in SetAlarm and setOnetimeTimer and cancels that alarm.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(sender);
	}

	public void setOnetimeTimer(Context context) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, MidNightBroadcastReceiver.class);
		intent.putExtra(ONE_TIME, Boolean.TRUE);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);

		Calendar calendar = Calendar.getInstance();
		Date date = new Date();
		calendar.setTime(date);
		// Sets 11:00:00 of the current day; if that time has already passed, AlarmManager fires
		// the alarm right away.
		calendar.set(Calendar.HOUR_OF_DAY, 11);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
		Log.e("TIME", calendar.getTime().toString());
	}

	private class SendRequest extends AsyncTask<String, String, String> {

		private String response;

		private ArrayList<NameValuePair> urlParms;
		private JsonParse parsor;
		private Context context;

		public SendRequest(Context context) {
			this.context = context;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			urlParms = new ArrayList<NameValuePair>();
			this.parsor = new JsonParse();

			// GPSTracker is created here, on the UI thread, and read once for the lat and long
			// parameters.
			GPSTracker tracker = new GPSTracker(context);

			this.urlParms.add(new BasicNameValuePair("uid", Helper
					.getSaveData("uid", context)));
			this.urlParms.add(new BasicNameValuePair("daily_log_id", Helper
					.getSaveData("dailyLogId", context)));

			this.urlParms.add(new BasicNameValuePair("start_time",
					DailyLogRemarks.getCurrentDateTime()));
			this.urlParms.add(new BasicNameValuePair("lat", ""
					+ tracker.getLatitude()));
			this.urlParms.add(new BasicNameValuePair("long", ""
					+ tracker.getLongitude()));

			this.urlParms.add(new BasicNameValuePair("remarks", Helper
					.getSaveData("userCurrentState", context)));

			this.urlParms.add(new BasicNameValuePair("type", "remarks"));
			Helper.saveData("userCurrentState",
					Helper.getSaveData("userCurrentState", context), context);

		}

		@SuppressWarnings("deprecation")
		@Override
		protected String doInBackground(String... arg0) {

			// Sends the parameters as a GET request. The reply is kept in response and null is
			// returned, so onPostExecute always receives null.
			this.response = parsor.makeHttpRequest(Constants.BASE_URL
					+ "changeRemarks", "GET", this.urlParms, context, null);

			return null;
		}

		protected void onPostExecute(String doc) {

			super.onPostExecute(doc);

		}
	}

}
