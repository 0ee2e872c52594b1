/*
 * Part of the server replacement (see FleetServer): duty statuses ("remarks"), position reports
 * ("tracking") and the days' starts and ends ("days").
 */
package stubs;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Remarks {

	static final String[] STATUSES = { "driving", "sleep", "offduty", "onduty-notdriving" };

	static void register(FleetServer server) {
		server.on("/api/Getalldailyremarks", Remarks::getAll);
		server.on("/api/changeRemarks", Remarks::change);
		server.on("/api/enterDay", Remarks::enterDay);
	}

	/** The log's statuses grouped by status, and whether its driver's account is renewed. */
	static String getAll(FleetServer server, FleetServer.Request request) throws JSONException {
		JSONObject log = DailyLogs.log(server, request.get("daily_log_id"));
		if (log == null)
			return FleetServer.reply(false, "No such daily log").toString();
		JSONObject data = new JSONObject();
		for (String status : STATUSES)
			data.put(status, new JSONArray());
		JSONArray remarks = server.table("remarks");
		for (int i = 0; i < remarks.length(); i++) {
			JSONObject remark = remarks.getJSONObject(i);
			if (remark.getString("daily_log_id").equals(log.getString("id")))
				data.getJSONArray(remark.getString("remarks")).put(new JSONObject()
						.put("start_time", remark.getString("start_time"))
						.put("location", remark.getString("location"))
						.put("end_time", remark.getString("end_time"))
						.put("location2", remark.getString("location2")));
		}
		return FleetServer.reply(true, "Remarks").put("renewal",
				server.isRenewed(log.getString("uid"))).put("data", data).toString();
	}

	/** A new duty status, which ends the open one, or (type "tracking") a position report. */
	static String change(FleetServer server, FleetServer.Request request) throws JSONException {
		JSONObject log = DailyLogs.log(server, request.get("daily_log_id"));
		if (log == null || !log.getString("uid").equals(request.get("uid")))
			return FleetServer.reply(false, "No such daily log").toString();
		String status = request.get("remarks");
		if (request.get("type").equals("tracking")) {
			JSONObject report = new JSONObject();
			for (String field : new String[] { "uid", "daily_log_id", "start_time", "lat", "long", "remarks" })
				report.put(field, request.get(field));
			server.table("tracking").put(report);
		} else if (Arrays.asList(STATUSES).contains(status)) {
			String place = request.get("lat") + "," + request.get("long");
			close(server, log.getString("id"), request.get("start_time"), place);
			server.table("remarks").put(new JSONObject().put("id", server.nextId())
					.put("uid", log.getString("uid")).put("daily_log_id", log.getString("id"))
					.put("remarks", status).put("start_time", request.get("start_time"))
					.put("location", place).put("end_time", "").put("location2", "")
					.put("lat", request.get("lat")).put("long", request.get("long")));
		} else
			return FleetServer.reply(false, "Unknown duty status").toString();
		return getAll(server, request);
	}

	/** Keeps the day's start (end_time "00") or end; the end also ends the open status. */
	static String enterDay(FleetServer server, FleetServer.Request request) throws JSONException {
		JSONObject log = DailyLogs.log(server, request.get("daily_log_id"));
		if (log == null || !log.getString("uid").equals(request.get("uid")))
			return FleetServer.reply(false, "No such daily log").toString();
		JSONArray days = server.table("days");
		JSONObject day = null;
		for (int i = 0; i < days.length(); i++)
			if (days.getJSONObject(i).getString("daily_log_id").equals(log.getString("id"))
					&& days.getJSONObject(i).getString("start_time").equals(request.get("start_time")))
				day = days.getJSONObject(i);
		if (day == null)
			days.put(day = new JSONObject().put("uid", log.getString("uid"))
					.put("daily_log_id", log.getString("id")).put("start_time", request.get("start_time")));
		day.put("end_time", request.get("end_time"));
		if (!request.get("end_time").equals("00"))
			close(server, log.getString("id"), request.get("end_time"), "");
		return FleetServer.reply(true, "Day saved").toString();
	}

	/** Ends the log's open status at that time and place. */
	private static void close(FleetServer server, String logId, String time, String place)
			throws JSONException {
		JSONArray remarks = server.table("remarks");
		for (int i = 0; i < remarks.length(); i++) {
			JSONObject remark = remarks.getJSONObject(i);
			if (remark.getString("daily_log_id").equals(logId) && remark.getString("end_time").isEmpty())
				remark.put("end_time", time).put("location2", place);
		}
	}
}
