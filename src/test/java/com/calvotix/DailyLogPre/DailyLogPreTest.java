/*
 * Drives the daily log form from the dashboard with the device placed at 43.65, -79.38. The first
 * test fills every field, picks a start point on the map and signs, then checks the row the server
 * stored and the log list kept in the preferences. The second seeds that saved list and checks
 * that the form fills in from it. The third submits without a start point and expects an alert and
 * no stored row. sign answers the signature request the form starts, so submission goes on as if a
 * driver had signed.
 */
package com.calvotix.DailyLogPre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.calvotix.AppRunner;
import com.calvotix.daily_log_remarks.DailyLogRemarks;
import com.calvotix.helper.Helper;
import com.calvotix.helper.ObjectSerializer;
import com.calvotix.pretripinspection.CaptureSignature;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.soldevio.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class DailyLogPreTest extends AppRunner {

	@Test
	public void fillsTheFormAndSubmitsTheSignedLog() throws Exception {
		open();
		assertEquals(Helper.getData(System.currentTimeMillis(), "dd-MMM-yyyy"), text(R.id.txt_daily_log_date));
		click(R.id.txt_daily_log_date);
		FragmentManager fm = activity.getSupportFragmentManager();
		DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) fm.findFragmentByTag("datePicker")).getDialog();
		// Months count from 0, so 2 is March, and the field shows 5-3-2024 with day and month
		// unpadded.
		picker.updateDate(2024, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("5-3-2024", text(R.id.txt_daily_log_date));
		click(R.id.radion_canada);
		Spinner states = view(R.id.txt_daily_log_state_province);
		// Choosing Canada loads the provinces with Alberta first; index 8 is the one the server
		// later records as Ontario.
		assertEquals("Alberta", states.getSelectedItem());
		states.setSelection(8);
		type(R.id.txt_daily_log_unit_Truck, "T-12");
		type(R.id.txt_daily_log_carrier_name, "North Freight");
		type(R.id.txt_daily_log_main_office_address, "1 Main St");
		type(R.id.txt_daily_log_terminal_office_address, "2 Dock Rd");
		type(R.id.txt_daily_log_unit_Plate, "ABC 123");
		type(R.id.txt_daily_log_Odometer_start, "1000");
		type(R.id.txt_city, "Laval");

		click(R.id.txt_daily_log_start_end_location);
		SupportMapFragment mapView = (SupportMapFragment) fm.findFragmentById(R.id.google_map_map_view);
		GoogleMap map = mapView.getMap();
		// The map opens with a marker at the device's latitude.
		assertEquals(43.65, map.getMarkers().get(0).getPosition().latitude, 1e-9);
		// A tap, down then up, moves the single marker away from the device's position.
		touch(mapView.getView(), MotionEvent.ACTION_DOWN);
		touch(mapView.getView(), MotionEvent.ACTION_UP);
		assertEquals(1, map.getMarkers().size());
		LatLng start = map.getMarkers().get(0).getPosition();
		assertTrue(start.latitude != 43.65 && start.longitude != -79.38);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Confirming the dialog writes the point into the field with five decimals and the west
		// longitude as a positive number; e.g. 43.7, -79.4 reads "43.70000 N, 79.40000 W".
		String address = String.format(Locale.US, "%.5f N, %.5f W", start.latitude, -start.longitude);
		assertEquals(address, text(R.id.txt_daily_log_start_end_location));

		sign();
		// Submission finishes through queued main-loop tasks. Running them one at a time until the
		// saved log list appears, with a cap of 1000, keeps the test from waiting forever if it
		// never does.
		for (int i = 0; i < 1000 && Helper.getSaveData("daily_log_object", activity).isEmpty(); i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
		JSONObject log = server.table("daily_logs").getJSONObject(0);
		// The server keeps the raw coordinates as latitude,longitude, while the saved model keeps
		// the displayed address.
		assertEquals(start.latitude + "," + start.longitude, log.getString("startpoint"));
		assertEquals("5-3-2024 Ontario false T-12 Eastern 60hr/7days", log.getString("logdate") + " "
				+ log.getString("state") + " " + log.getString("is_usa") + " " + log.getString("truck") + " "
				+ log.getString("timezone") + " " + log.getString("cycle"));
		assertTrue(log.getInt("signature_bytes") > 0);
		assertEquals(log.getString("id"), Helper.getSaveData("dailyLogId", activity));
		@SuppressWarnings("unchecked")
		DailyLogModel saved = ((List<DailyLogModel>) ObjectSerializer.deserialize(
				Helper.getSaveData("daily_log_object", activity))).get(0);
		assertEquals(address, saved.getStartpoint());
		assertEquals("Ontario", saved.getState());
		assertTrue(screen() instanceof DailyLogRemarks);
	}

	@Test
	public void refillsTheFormFromTheSavedLog() throws Exception {
		ArrayList<DailyLogModel> saved = new ArrayList<DailyLogModel>();
		// The saved log sets the date, timezone, cycle, Canada, Quebec, start location and trailer
		// plate the form should show, and 215.4 as the miles the resubmission must carry.
		saved.add(new DailyLogModel("7", "1", "Dana", "North Freight", "1 Main St", "2 Dock Rd", "T-12", "TR-4",
				"ABC 123", "Quebec", "Steel", "Montreal", "", "1000", "", "215.4", "P-9", "", "120hr/14days",
				"", "", "Pacific", "1", "2024-03-05 08:00:00", "Laval", "Steel", "Ottawa", "XYZ 9", false,
				"45.5,-73.6", ""));
		Helper.saveData("daily_log_object", ObjectSerializer.serialize(saved), activity);
		open();
		// The stored timestamp 2024-03-05 08:00:00 is shown reformatted as 05-Mar-2024.
		assertEquals("05-Mar-2024", text(R.id.txt_daily_log_date));
		assertEquals("Pacific", ((Spinner) view(R.id.spinner_daily_log_timezone)).getSelectedItem());
		assertEquals("120hr/14days", ((Spinner) view(R.id.spinner_daily_log_Cycle)).getSelectedItem());
		assertTrue(((RadioButton) view(R.id.radion_canada)).isChecked());
		assertEquals("Quebec", ((Spinner) view(R.id.txt_daily_log_state_province)).getSelectedItem());
		assertEquals("Montreal", text(R.id.txt_daily_log_start_end_location));
		assertEquals("XYZ 9", text(R.id.txt_trailer_plate));
		sign();
		assertEquals("215.4", server.table("daily_logs").getJSONObject(0).getString("miles"));
	}

	@Test
	public void submitWithoutStartLocationAsksForIt() throws Exception {
		open();
		sign();
		idle();
		// Without a start location the form stops at an alert after signing, and the server stores
		// no row.
		assertEquals("Fill all required field", alertMessage());
		assertEquals(0, server.table("daily_logs").length());
	}

	private void open() {
		at(43.65, -79.38);
		signIn();
		click(R.id.daily_pre_btn);
	}

	/** Submits, and answers the signature screen as a signing driver would. */
	private void sign() throws Exception {
		click(R.id.btn_go);
		// The form asks for a signature by starting the signature activity for a result. The test
		// checks that target, writes an 8 by 8 PNG and hands back its path under imge_path, as
		// that activity's save does.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CaptureSignature.class.getName(), request.intent.getComponent().getClassName());
		File png = new File(activity.getCacheDir(), "sign.png");
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
				new FileOutputStream(png));
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
				new Intent().putExtra("imge_path", png.getPath()));
	}

	private void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		// A single-pointer event at (40, 30) in view coordinates, with down time and event time
		// the same.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 40, 30, 0));
	}
}
