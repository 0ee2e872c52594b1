/*
 * Part of the server replacement (see FleetServer): the DOT records and log archive a driver's
 * stored logs, inspections and remarks give, and the mail sent (table "sent_mail").
 */
package stubs;

import com.calvotix.helper.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Records {

	static void register(FleetServer server) {
		server.on("/api/chkDotPass", Records::chkDotPass);
		server.on("/api/getalldot", Records::getalldot);
		server.on("/api/logArchive", Records::logArchive);
		server.on("/api/SendEmail", Records::sendEmail);
	}

	static String chkDotPass(FleetServer server, FleetServer.Request request) throws JSONException {
		JSONObject driver = Accounts.driver(server, request.get("uid"));
		String password = driver == null ? "" : driver.optString("dot_password");
		if (password.isEmpty())
			return FleetServer.reply(false, "DOT password is not set").toString();
		if (!password.equals(request.get("password")))
			return FleetServer.reply(false, "Wrong DOT password").toString();
		return FleetServer.reply(true, "DOT password accepted").toString();
	}

	/** The driver's logs, inspections, recaps and remarks whose day is within the dates. */
	static String getalldot(FleetServer server, FleetServer.Request request) throws JSONException {
		String uid = request.get("uid"), from = request.get("start_time"), to = request.get("end_time");
		JSONArray logs = new JSONArray(), inspections = new JSONArray(),
				recaps = new JSONArray(), remarks = new JSONArray();
		for (JSONObject log : mine(server, "daily_logs", uid))
			if (within(log.getString("date"), from, to))
				logs.put(entry(log.getString("date"), logPdf(log)));
		for (JSONObject inspection : mine(server, "inspections", uid))
			if (within(inspection.getString("date"), from, to))
				inspections.put(entry(inspection.getString("date"),
						Constants.INSPECTION_FROM + inspection.getString("id")));
		JSONObject days = new JSONObject();
		for (JSONObject remark : mine(server, "remarks", uid)) {
			String day = remark.getString("start_time").substring(0, 10);
			String key = remark.getString("daily_log_id") + "/" + day;
			if (within(day, from, to) && !days.has(key)) {
				days.put(key, day);
				recaps.put(entry(day, Constants.GRAPH_URL + "recap/" + key));
				remarks.put(entry(day, Constants.GRAPH_URL + "remarks/" + key));
			}
		}
		return FleetServer.reply(true, "DOT records").put("data", new JSONObject()
				.put("daily_log", logs).put("inspection", inspections)
				.put("dailyRecap", recaps).put("dailyRemarks", remarks)).toString();
	}

	/** The driver's stored logs, each dated "day,time". */
	static String logArchive(FleetServer server, FleetServer.Request request) throws JSONException {
		JSONArray data = new JSONArray();
		for (JSONObject log : mine(server, "daily_logs", request.get("uid")))
			data.put(entry(log.getString("date").replaceFirst(" ", ","), logPdf(log)));
		return FleetServer.reply(true, "Log archive").put("data", data).toString();
	}

	static String sendEmail(FleetServer server, FleetServer.Request request) throws JSONException {
		server.table("sent_mail").put(new JSONObject().put("to", request.get("to"))
				.put("subject", request.get("subject")).put("message", request.get("message")));
		return FleetServer.reply(true, "Email has been sent").toString();
	}

	private static List<JSONObject> mine(FleetServer server, String table, String uid)
			throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray all = server.table(table);
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getString("uid").equals(uid))
				rows.add(all.getJSONObject(i));
		return rows;
	}

	private static boolean within(String date, String from, String to) {
		String day = date.substring(0, 10);
		return day.compareTo(from) >= 0 && day.compareTo(to) <= 0;
	}

	private static JSONObject entry(String date, String pdf) throws JSONException {
		return new JSONObject().put("date", date).put("pdf", pdf);
	}

	private static String logPdf(JSONObject log) throws JSONException {
		return Constants.GRAPH_URL + log.getString("id") + "/" + log.getString("date");
	}
}
