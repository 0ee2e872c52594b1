/*
 * Tests the daily recap screen: the on-duty hour totals it shows and the day-count labels it takes
 * from the cycle. open() seeds a daily log row on the fake server and saves the log id and a
 * serialized one-item log list, then shows DailyRecap in the container. remark() seeds status rows
 * dated relative to the current day, so the expected figures stay the same whatever day the test
 * runs. Figures are compared as numbers with a small tolerance, because part of each total keeps
 * growing while the test runs.
 */
package com.calvotix.DailyRecap;

import static org.junit.Assert.assertEquals;

import com.calvotix.AppRunner;
import com.calvotix.DailyLogPre.DailyLogModel;
import com.calvotix.helper.Helper;
import com.calvotix.helper.ObjectSerializer;
import com.soldevio.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;

public class DailyRecapTest extends AppRunner {

	/** Opens the recap as the remarks screen does, for Dana's log 201 on that cycle. */
	private void open(String cycle) throws Exception {
		signIn();
		server.table("daily_logs").put(new JSONObject().put("id", "201").put("uid", "1")
				.put("status", "1").put("cycle", cycle));
		DailyLogModel log = new DailyLogModel("201", "1", "Dana", "Acme", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", cycle, "", "", "", "1", "", "", "", "", "", true, "",
				"");
		// Saved before the fragment is committed, so both values are already stored when the recap
		// loads.
		Helper.saveData("dailyLogId", "201", activity);
		Helper.saveData("daily_log_object",
				ObjectSerializer.serialize(new ArrayList<DailyLogModel>(Arrays.asList(log))), activity);
		activity.getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, new DailyRecap()).addToBackStack(null).commit();
		idle();
	}

	/** A status of driver uid in log, on the day daysAgo, from start to end ("" while open). */
	private void remark(String uid, String log, String status, int daysAgo, String start,
			String end) throws Exception {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -daysAgo);
		// The trailing space in the pattern is what separates the date from the clock time
		// appended below, as in "yyyy-MM-dd " + "08:00:00".
		String date = new SimpleDateFormat("yyyy-MM-dd ").format(day.getTime());
		// An empty end is stored as an empty end_time, marking the status as still open; otherwise
		// it gets the same date as the start.
		server.table("remarks").put(new JSONObject().put("id", server.nextId()).put("uid", uid)
				.put("daily_log_id", log).put("remarks", status).put("start_time", date + start)
				.put("end_time", end.isEmpty() ? "" : date + end).put("location", "")
				.put("location2", "").put("lat", "0").put("long", "0"));
	}

	private void assertHours(double expected, int id) {
		// The 0.02 hour tolerance, about 1.2 minutes, absorbs the time between this test computing
		// "today" and the screen computing its own figures, plus any rounding in the shown text.
		assertEquals(expected, Double.parseDouble(text(id)), 0.02);
	}

	@Test
	public void figuresOverSeveralDays() throws Exception {
		// Rows for driver 1: 5 h driving 8 days ago, 10 h on duty 7 days ago, 3 h driving 3 days
		// ago, then on log 201 yesterday 8 h sleep, 2 h on duty and driving open since 22:00; the
		// uid 2 row must count toward none of the figures.
		remark("1", "150", "driving", 8, "08:00:00", "13:00:00");
		remark("1", "150", "onduty-notdriving", 7, "08:00:00", "18:00:00");
		remark("1", "150", "driving", 3, "06:00:00", "09:00:00");
		remark("1", "201", "sleep", 1, "00:00:00", "08:00:00");
		remark("1", "201", "onduty-notdriving", 1, "20:00:00", "22:00:00");
		remark("1", "201", "driving", 1, "22:00:00", "");
		remark("2", "202", "driving", 0, "00:00:00", "");
		open("70hr/8days");

		Calendar midnight = Calendar.getInstance();
		// Start of the current day, the point that splits yesterday's open driving from today's
		// hours.
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		double today = (System.currentTimeMillis() - midnight.getTimeInMillis()) / 3600000.0;
		// Today only the open driving counts; the log total is 2 on duty + 2 before midnight +
		// today; 3 + 4 + today covers days 6 ago to today; adding the 10 h from 7 days ago gives
		// 17 + today; the 5 h from 8 days ago is in no window; available tomorrow is 70 − (7 +
		// today).
		assertHours(today, R.id.txt_onduty_today);
		assertHours(4 + today, R.id.txt_onduty_total);
		assertHours(7 + today, R.id.txt_last_6_days);
		assertHours(17 + today, R.id.txt_last_7_days);
		assertHours(63 - today, R.id.txt_ava_tomorrow);
		assertEquals("Total Hrs. on Duty last 7 days, including today", text(R.id.less_day));
		assertEquals("Total Hrs. on Duty last 8 days, including today", text(R.id.day));
	}

	@Test
	public void labelsFollowTheCycle() throws Exception {
		// Labels come from the cycle string with no remarks seeded: a 14-day cycle gives 13 and 14
		// days.
		open("120hr/14days");
		assertEquals("Total Hrs. on Duty last 13 days, including today", text(R.id.less_day));
		assertEquals("Total Hrs. on Duty last 14 days, including today", text(R.id.day));
	}
}
