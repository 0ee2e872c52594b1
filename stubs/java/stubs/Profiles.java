/*
 * Part of the server replacement (see FleetServer): the driver's profile and DOT password, kept
 * on the driver's record in the table "drivers".
 */
package stubs;

import org.json.JSONException;
import org.json.JSONObject;

class Profiles {

	static final String[] FIELDS = { "full_name", "email", "phone", "address" };

	static void register(FleetServer server) {
		server.on("/api/getDriver", Profiles::getDriver);
		server.on("/api/updateDriver", Profiles::updateDriver);
		server.on("/api/setDotPass", Profiles::setDotPass);
	}

	static String getDriver(FleetServer server, FleetServer.Request request) throws JSONException {
		JSONObject driver = Accounts.driver(server, request.get("uid"));
		if (driver == null)
			return FleetServer.reply(false, "Unknown driver").toString();
		JSONObject data = new JSONObject();
		for (String field : FIELDS)
			data.put(field, driver.getString(field));
		return FleetServer.reply(true, "Profile").put("data", data).toString();
	}

	static String updateDriver(FleetServer server, FleetServer.Request request)
			throws JSONException {
		JSONObject driver = Accounts.driver(server, request.get("uid"));
		if (driver == null)
			return FleetServer.reply(false, "Unknown driver").toString();
		for (String field : FIELDS)
			driver.put(field, request.get(field));
		return FleetServer.reply(true, "Profile updated").toString();
	}

	static String setDotPass(FleetServer server, FleetServer.Request request)
			throws JSONException {
		JSONObject driver = Accounts.driver(server, request.get("uid"));
		if (driver == null)
			return FleetServer.reply(false, "Unknown driver").toString();
		if (request.get("password").isEmpty())
			return FleetServer.reply(false, "Please enter a password").toString();
		driver.put("dot_password", request.get("password"));
		return FleetServer.reply(true, "DOT password has been set").toString();
	}
}
