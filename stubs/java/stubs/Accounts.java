/*
 * Part of the server replacement (see FleetServer): the drivers' accounts, from
 * stubs/data/drivers.json.
 */
package stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Accounts {

	static void register(FleetServer server) {
		server.on("/api/login", Accounts::login);
	}

	/** The driver with that uid, or null. */
	static JSONObject driver(FleetServer server, String uid) throws JSONException {
		return server.find("drivers", "uid", uid);
	}

	static String login(FleetServer server, FleetServer.Request request) throws JSONException {
		JSONArray drivers = server.table("drivers");
		for (int i = 0; i < drivers.length(); i++) {
			JSONObject driver = drivers.getJSONObject(i);
			if (driver.getString("email").equalsIgnoreCase(request.get("email"))) {
				if (!driver.getString("password").equals(request.get("password")))
					break;
				return FleetServer.reply(true, "Login successful")
						.put("renewal", server.isRenewed(driver.getString("uid")))
						.put("data", new JSONObject().put("uid", driver.getString("uid"))
								.put("employer_id", driver.getString("employer_id")))
						.toString();
			}
		}
		return FleetServer.reply(false, "Invalid email or password").toString();
	}
}
