/*
 * Drives the pre-trip inspection form from start to server record. After sign-in, a serialized
 * daily log is saved under "daily_log_object", which the form uses to prefill carrier, plate,
 * address and odometer. The test walks the three parts and saves. It then answers the signature
 * screen itself, since Robolectric only records started activities. Finally it reads what the
 * server stored in "inspections". A second test shows that a cancelled signature stores nothing
 * and sends no addinspection request.
 */
package com.calvotix.pretripinspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.calvotix.AppRunner;
import com.calvotix.DailyLogPre.DailyLogModel;
import com.calvotix.dashboard.DashBoard;
import com.calvotix.helper.Helper;
import com.calvotix.helper.ObjectSerializer;
import com.soldevio.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PreTripInspectionTest extends AppRunner {

	private void open() throws Exception {
		signIn();
		// Only the values read back later matter here: carrier, office address, truck and plate
		// (shown joined as "Volvo TX-42"), and odometer.
		DailyLogModel log = new DailyLogModel("101", "1", "Dana", "Acme Haulage", "1 Depot Rd",
				"", "Volvo", "", "TX-42", "TX", "", "Dallas", "", "12000", "", "", "", "",
				"70hr/8days", "", "", "", "1", "", "", "", "", "", true, "32.7,-96.8", "");
		// This must be saved before pre_trip_btn is pressed, so the form finds the log when it
		// opens.
		Helper.saveData("daily_log_object",
				ObjectSerializer.serialize(new ArrayList<DailyLogModel>(Arrays.asList(log))), activity);
		click(R.id.pre_trip_btn);
		assertTrue(screen() instanceof PreTripInspection);
	}

	/** Answers the signature screen the form opened, by signing and saving or by cancelling. */
	private void sign(boolean save) {
		// The form's save started CaptureSignature for a result; Robolectric does not run it, so
		// the test builds the pad from that same intent.
		Intent request = shadowOf(activity).getNextStartedActivity();
		assertEquals(CaptureSignature.class.getName(), request.getComponent().getClassName());
		ActivityController<CaptureSignature> pad =
				Robolectric.buildActivity(CaptureSignature.class, request).setup().visible();
		if (save)
			CaptureSignatureTest.stroke(pad.get());
		pad.get().findViewById(save ? R.id.getsign : R.id.cancel).performClick();
		// Hands the pad's result code and intent back to the form, as the system would after the
		// pad finishes, whether it was saved or cancelled.
		shadowOf(activity).receiveResult(request, shadowOf(pad.get()).getResultCode(),
				shadowOf(pad.get()).getResultIntent());
		// Lets work posted after the result, such as the upload and the alert, run before the
		// caller asserts.
		idle();
	}

	@Test
	public void fillSignAndSave() throws Exception {
		open();
		assertEquals("Acme Haulage", text(R.id.txt_carrier));
		assertEquals("Volvo TX-42", text(R.id.txt_lic_plate_no));
		assertEquals("1 Depot Rd", text(R.id.txt_address));
		assertEquals(Helper.getData(System.currentTimeMillis(), "dd-MMM-yyyy"),
				text(R.id.txt_inspection_date));
		assertEquals("12000", text(R.id.txt_odometer));
		type(R.id.txt_location_of_inspection, "Dallas yard");

		click(R.id.part_2);
		assertEquals(View.GONE, view(R.id.layout_part_1).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.layout_for_part_2).getVisibility());
		click(R.id.header_truck);
		assertEquals(View.VISIBLE, view(R.id.truck_check_box).getVisibility());
		// Opening the trailer section closes the truck one, so only one checklist is shown at a
		// time.
		click(R.id.header_trailer);
		assertEquals(View.VISIBLE, view(R.id.trailer_check_box).getVisibility());
		assertEquals(View.GONE, view(R.id.truck_check_box).getVisibility());
		click(R.id.no_defects);

		click(R.id.part_3);
		assertEquals(View.GONE, view(R.id.layout_for_part_2).getVisibility());
		type(R.id.txt_remarks, "Left mirror cracked");
		click(R.id.radio_correct);
		click(R.id.btn_save);
		sign(true);

		assertEquals("Inspection form added Successfully", alertMessage());
		assertTrue(screen() instanceof DashBoard);
		JSONObject saved = server.table("inspections").getJSONObject(0);
		// The id the server gave the record is the one the app keeps under "inpection_id".
		assertEquals(saved.getString("id"), Helper.getSaveData("inpection_id", activity));
		assertEquals("1", saved.getString("uid"));
		JSONObject json = saved.getJSONObject("json");
		JSONObject trucks = json.getJSONArray("trucks").getJSONObject(0);
		// Checklist items are keyed "0" to "5"; every truck item must be true, while the trailer
		// items are true only at even keys (0, 2 and 4).
		assertEquals(6, trucks.length());
		for (int i = 0; i < trucks.length(); i++)
			assertTrue(trucks.getBoolean("" + i));
		JSONObject trailer = json.getJSONArray("trailer").getJSONObject(0);
		assertEquals(6, trailer.length());
		for (int i = 0; i < trailer.length(); i++)
			assertEquals(i % 2 == 0, trailer.getBoolean("" + i));
		// txt_fields is keyed by field position: 0 is the carrier, 1 the place of inspection, 9
		// the odometer.
		JSONObject fields = json.getJSONArray("txt_fields").getJSONObject(0);
		assertEquals("Acme Haulage", fields.getString("0"));
		assertEquals("Dallas yard", fields.getString("1"));
		assertEquals("12000", fields.getString("9"));
		JSONObject remarks = json.getJSONArray("remarks").getJSONObject(0);
		assertEquals("Left mirror cracked", remarks.getString("txt_remarks"));
		assertEquals("true", remarks.getString("is_remarks_correct"));
		byte[] png = Base64.getDecoder().decode(saved.getString("signature"));
		// The signature comes as Base64. A PNG file opens with one byte followed by the letters
		// "PNG", so bytes 1 to 3 prove the format.
		assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
	}

	@Test
	public void cancelledSignatureSendsNothing() throws Exception {
		open();
		click(R.id.btn_save);
		sign(false);
		assertTrue(screen() instanceof PreTripInspection);
		assertEquals(0, server.table("inspections").length());
		// No request path ends in addinspection, so nothing was even sent, not merely left
		// unstored.
		assertFalse(server.received.stream().anyMatch(r -> r.path.endsWith("addinspection")));
	}
}
