/*
 * Part of the server replacement (see FleetServer): the drivers' inspections, kept in the table
 * "inspections" with their signature files.
 */
package stubs;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class Inspections {

	static void register(FleetServer server) {
		server.on("/api/addinspection", Inspections::addinspection);
	}

	/** Keeps the inspection's json and signature (base64) for the driver; answers its id. */
	static String addinspection(FleetServer server, FleetServer.Request request)
			throws JSONException {
		if (Accounts.driver(server, request.get("uid")) == null)
			return FleetServer.reply(false, "Unknown driver").toString();
		byte[] file = request.files.get("file");
		JSONObject inspection = new JSONObject().put("id", server.nextId())
				.put("uid", request.get("uid"))
				.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
				.put("json", new JSONObject(request.get("json")))
				.put("signature", file == null ? "" : Base64.getEncoder().encodeToString(file));
		server.table("inspections").put(inspection);
		return FleetServer.reply(true, "Inspection saved").put("id", inspection.getString("id"))
				.toString();
	}
}
