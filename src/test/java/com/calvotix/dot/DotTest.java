/*
 * Tests the DOT inspector flow: a login against the dot_password on the driver row, a date range
 * picked in DateDot, and a Dot screen that groups the driver's records in that range by kind and
 * can mail one by its PDF address. logIn() signs in and submits the DOT password, pick() sets a
 * day through the date picker, and label() reads a row's date text. Other tests cover refusal when
 * no password is set or a wrong one is entered, and a range with no records.
 */
package com.calvotix.dot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.calvotix.AppRunner;
import com.calvotix.helper.Constants;
import com.soldevio.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

public class DotTest extends AppRunner {

	/**
	 * Seeds a row with only an id, a uid and a date into the named table.
	 */
	private void record(String table, String id, String uid, String date) throws Exception {
		server.table(table).put(new JSONObject().put("id", id).put("uid", uid).put("date", date));
	}

	private void logIn(String password) {
		signIn();
		click(R.id.dot_btn);
		type(R.id.txt_password, password);
		click(R.id.btn_login);
	}

	private void pick(int id, int day) {
		click(id);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 11 is the twelfth month.
		dialog.updateDate(2026, 11, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private String label(View row) {
		return ((TextView) row.findViewById(R.id.txt_date)).getText().toString();
	}

	@Test
	public void listsRecordsOfTheRangeAndMailsOne() throws Exception {
		server.table("drivers").getJSONObject(0).put("dot_password", "dot-42");
		// Log 7 falls inside the range, log 8 after it, log 9 belongs to uid 2; the inspection and
		// log 7's remark also fall inside the range.
		record("daily_logs", "7", "1", "2026-12-01 08:00:00");
		record("daily_logs", "8", "1", "2026-12-05 08:00:00");
		record("daily_logs", "9", "2", "2026-12-01 08:00:00");
		record("inspections", "5", "1", "2026-12-02 07:30:00");
		server.table("remarks").put(new JSONObject().put("uid", "1").put("daily_log_id", "7")
				.put("start_time", "2026-12-01 08:10:00"));
		logIn("dot-42");
		pick(R.id.start_date, 1);
		pick(R.id.end_date, 2);
		assertEquals("2026-12-01", text(R.id.start_date));
		click(R.id.btn_next);
		assertTrue(screen() instanceof Dot);

		ExpandableListView list = view(R.id.dot_ExpendlistView);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		StringBuilder shown = new StringBuilder();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			shown.append(label(adapter.getGroupView(g, true, null, list))).append(':');
			for (int c = 0; c < adapter.getChildrenCount(g); c++)
				shown.append(' ').append(label(adapter.getChildView(g, c, false, null, list)));
			shown.append(';');
		}
		// Only log 7 and inspection 5 qualify; the log and inspection show full date-times, while
		// the recap and remarks groups show just the day of log 7.
		assertEquals("Daily Log: 2026-12-01 08:00:00;Inspection: 2026-12-02 07:30:00;"
				+ "Daily Recap: 2026-12-01;Daily Remarks: 2026-12-01;", shown.toString());

		// The first child of the Daily Log group, which is log 7.
		adapter.getChildView(0, 0, true, null, list).findViewById(R.id.btn_email).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("DOT Records", shadowOf(dialog).getTitle().toString());
		((EditText) dialog.findViewById(R.id.txt_email)).setText("officer@dot.test");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Email has been sent", alertMessage());
		JSONObject mail = server.table("sent_mail").getJSONObject(0);
		assertEquals("officer@dot.test", mail.getString("to"));
		// The mailed address encodes the date's space as %20.
		assertEquals(Constants.GRAPH_URL + "7/2026-12-01%2008:00:00", mail.getString("message"));
	}

	@Test
	public void refusesWithoutTheDotPassword() throws Exception {
		logIn("anything");
		assertEquals("DOT password is not set", alertMessage());
		// The password is added after the first attempt; the later refusal shows the stored value
		// is checked again on each login.
		server.table("drivers").getJSONObject(0).put("dot_password", "dot-42");
		type(R.id.txt_password, "dot-41");
		click(R.id.btn_login);
		assertEquals("Wrong DOT password", alertMessage());
		assertTrue(screen() instanceof DotLogin);
	}

	@Test
	public void emptyRangeReturnsToTheDates() throws Exception {
		server.table("drivers").getJSONObject(0).put("dot_password", "dot-42");
		record("daily_logs", "7", "1", "2026-12-05 08:00:00");
		logIn("dot-42");
		pick(R.id.start_date, 1);
		pick(R.id.end_date, 2);
		click(R.id.btn_next);
		// The only log is dated after the picked range, so nothing is found and the user is sent
		// back to DateDot.
		assertEquals("No Record found", alertMessage());
		assertTrue(screen() instanceof DateDot);
	}
}
