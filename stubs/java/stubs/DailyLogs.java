/*
 * Part of the server replacement (see FleetServer): the drivers' daily logs, kept in the table
 * "daily_logs", each with its signature file's size.
 */
package stubs;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class DailyLogs {

	static final String[] FIELDS = { "uid", "driver_name", "carrier_name",
			"main_office_address", "terminal_office_address", "truck", "trailer", "plate",
			"trailer_plate", "state", "shipping_info", "odometer", "odometer_end", "miles",
			"permit_info", "co_driver", "cycle", "logdate", "timezone", "city", "commodity",
			"distanation", "is_usa", "startpoint", "endpoint" };

	static void register(FleetServer server) {
		server.on("/api/enterDailyLog", DailyLogs::enterDailyLog);
	}

	/** The daily log with that id, or null. */
	static JSONObject log(FleetServer server, String id) throws JSONException {
		return server.find("daily_logs", "id", id);
	}

	/** A new log, or with "id" an update of the fields sent. */
	static String enterDailyLog(FleetServer server, FleetServer.Request request)
			throws JSONException {
		JSONObject log;
		if (request.fields.containsKey("id")) {
			log = log(server, request.get("id"));
			if (log == null || !log.getString("uid").equals(request.get("uid")))
				return FleetServer.reply(false, "No such daily log").toString();
		} else {
			if (Accounts.driver(server, request.get("uid")) == null)
				return FleetServer.reply(false, "Unknown driver").toString();
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			log = new JSONObject().put("id", server.nextId()).put("status", "1")
					.put("start_dailylog", now).put("date", now);
			for (String field : FIELDS)
				log.put(field, "");
			server.table("daily_logs").put(log);
		}
		for (String field : FIELDS)
			if (request.fields.containsKey(field))
				log.put(field, request.get(field));
		if (request.files.containsKey("file"))
			log.put("signature_bytes", request.files.get("file").length);
		return FleetServer.reply(true, "Daily log saved").put("data", log).toString();
	}
}
