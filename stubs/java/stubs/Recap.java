/*
 * Part of the server replacement (see FleetServer): the daily recap, computed from the table
 * "remarks" and the log's cycle.
 */
package stubs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

class Recap {

	static void register(FleetServer server) {
		server.on("/api/dailyrecap", Recap::dailyrecap);
	}

	/**
	 * On-duty hours (driving plus on duty not driving) up to "date": today, the cycle's days less
	 * one and its days (both with today), this log's; available tomorrow is the cycle's hours less
	 * those of its days less one, the days that tomorrow's window still holds.
	 */
	static String dailyrecap(FleetServer server, FleetServer.Request request) throws Exception {
		JSONObject log = DailyLogs.log(server, request.get("daily_log_id"));
		if (log == null)
			return FleetServer.reply(false, "No such daily log").toString();
		Matcher cycle = Pattern.compile("(\\d+)hr/(\\d+)days").matcher(log.getString("cycle"));
		if (!cycle.find())
			return FleetServer.reply(false, "Unknown cycle").toString();
		int days = Integer.parseInt(cycle.group(2));
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long now = format.parse(request.get("date")).getTime();
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(now);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		long[] from = new long[4];
		from[0] = day.getTimeInMillis();
		day.add(Calendar.DAY_OF_MONTH, 2 - days);
		from[1] = day.getTimeInMillis();
		day.add(Calendar.DAY_OF_MONTH, -1);
		from[2] = day.getTimeInMillis();
		from[3] = Long.MIN_VALUE;
		double[] hours = new double[4];
		JSONArray remarks = server.table("remarks");
		for (int i = 0; i < remarks.length(); i++) {
			JSONObject remark = remarks.getJSONObject(i);
			String status = remark.getString("remarks");
			if (!remark.getString("uid").equals(log.getString("uid"))
					|| !status.equals("driving") && !status.equals("onduty-notdriving"))
				continue;
			long start = format.parse(remark.getString("start_time")).getTime();
			String endTime = remark.getString("end_time");
			long end = Math.min(now, endTime.isEmpty() ? now : format.parse(endTime).getTime());
			boolean thisLog = remark.getString("daily_log_id").equals(log.getString("id"));
			for (int j = 0; j < 4; j++)
				if (j < 3 || thisLog)
					hours[j] += Math.max(0, end - Math.max(start, from[j])) / 3600000.0;
		}
		double available = Math.max(0, Integer.parseInt(cycle.group(1)) - hours[1]);
		return FleetServer.reply(true, "Daily recap").put("data", new JSONObject()
				.put("total_onduty", hours(hours[3])).put("onduty_today", hours(hours[0]))
				.put("total_6days_hr", hours(hours[1])).put("total_7days_hr", hours(hours[2]))
				.put("total_available", hours(available))).toString();
	}

	private static String hours(double hours) {
		return String.format(Locale.US, "%.2f", hours);
	}
}
