/*
 * Part of the server replacement (see FleetServer): the permit offices' phone numbers, from
 * stubs/data/permit_offices.json, kept in the table "permit_offices".
 */
package stubs;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Offices {

	static void register(FleetServer server) throws IOException, JSONException {
		JSONArray offices = new JSONArray(FleetServer.read("permit_offices.json"));
		for (int i = 0; i < offices.length(); i++)
			server.table("permit_offices").put(offices.get(i));
		server.on("/api/phone", Offices::phone);
	}

	/** The offices grouped by country ("US", "Canada"). */
	static String phone(FleetServer server, FleetServer.Request request) throws JSONException {
		JSONObject data = new JSONObject().put("US", new JSONArray()).put("Canada", new JSONArray());
		JSONArray offices = server.table("permit_offices");
		for (int i = 0; i < offices.length(); i++) {
			JSONObject office = offices.getJSONObject(i);
			data.getJSONArray(office.getString("country")).put(new JSONObject()
					.put("office", office.getString("office"))
					.put("phone_no", office.getString("phone_no"))
					.put("ext", office.getString("ext")));
		}
		return FleetServer.reply(true, "Permit offices").put("data", data).toString();
	}
}
