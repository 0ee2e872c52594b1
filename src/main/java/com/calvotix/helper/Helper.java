/*
 * Static helpers shared by the screens: string values in the app's default shared preferences,
 * network and dialog checks, date formatting, fragment removal, one shared progress dialog, and
 * great-circle distance. The only state kept is that one progress dialog, which showLoder and
 * dismissLoder manage between them.
 */
package com.calvotix.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Helper {

	/**
	 * The progress dialog now on screen, or null; only showLoder and dismissLoder change it.
	 */
	private static ProgressDialog loder;

	public static String getSaveData(String key, Context context) {
		// A key that was never saved reads as an empty string, so callers test isEmpty rather than
		// null.
		return prefs(context).getString(key, "");
	}

	public static void saveData(String key, String value, Context context) {
		prefs(context).edit().putString(key, value).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean connection(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void showAlert(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton("OK", null).show();
	}

	public static void toast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static void hideKeyboard(Context context, View view) {
		InputMethodManager manager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static String getFormattedDate(String date, String fromPattern,
			String toPattern) {
		try {
			Date parsed = new SimpleDateFormat(fromPattern).parse(date);
			return new SimpleDateFormat(toPattern).format(parsed);
		} catch (ParseException e) {
			e.printStackTrace();
			// A date that does not match fromPattern comes back unchanged instead of failing.
			return date;
		}
	}

	public static String getData(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	public static void removeMapFrgment(Activity activity, int id) {
		FragmentActivity fragmentActivity = (FragmentActivity) activity;
		Fragment fragment = fragmentActivity.getSupportFragmentManager()
				.findFragmentById(id);
		// commitAllowingStateLoss lets the removal go ahead even after the activity has saved its
		// state; a fragment that isn't found is skipped.
		if (fragment != null)
			fragmentActivity.getSupportFragmentManager().beginTransaction()
					.remove(fragment).commitAllowingStateLoss();
	}

	public static void showLoder(Context context, String message) {
		// Closing any dialog still showing first keeps at most one on screen, because the field
		// can hold only one.
		dismissLoder();
		loder = ProgressDialog.show(context, null, message, true, false);
	}

	public static void dismissLoder() {
		if (loder != null && loder.isShowing())
			loder.dismiss();
		loder = null;
	}

	/**
	 * Great-circle distance between two points: 'K' or 'k' gives kilometres, any other
	 * unit, such as the 'N' of a USA log, statute miles.
	 */
	public static double distance(double lat1, double lon1, double lat2,
			double lon2, char unit) {
		double theta = lon1 - lon2;
		double dist = Math.sin(Math.toRadians(lat1))
				* Math.sin(Math.toRadians(lat2))
				+ Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2))
				* Math.cos(Math.toRadians(theta));
		// Clamping to [-1, 1] stops rounding error from handing acos a value outside its domain,
		// which would give NaN; for the same point twice the sum is 1 and the distance 0.
		dist = Math.toDegrees(Math.acos(Math.min(1, Math.max(-1, dist))));
		// A degree of arc is 60 nautical miles, and 1.1515 turns those into statute miles; e.g. 1
		// degree gives 69.09 miles, and times 1.609344 that is 111.19 km.
		dist = dist * 60 * 1.1515;
		if (unit == 'K' || unit == 'k')
			dist = dist * 1.609344;
		return dist;
	}
}
