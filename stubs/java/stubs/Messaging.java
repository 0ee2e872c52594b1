/* Part of the server replacement (see FleetServer): contacts and messages between the drivers of one employer. */
package stubs;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Messaging {

	static void register(FleetServer server) {
		server.on("/api/getAlldrivers", Messaging::getAlldrivers);
		server.on("/api/addContact", Messaging::addContact);
		server.on("/api/getContact", Messaging::getContact);
		server.on("/api/getMessages", Messaging::getMessages);
		server.on("/api/addMessage", Messaging::addMessage);
	}

	/** Both drivers exist and work for the same employer. */
	static boolean colleagues(FleetServer server, String uid, String uid2) throws JSONException {
		JSONObject one = Accounts.driver(server, uid), two = Accounts.driver(server, uid2);
		return one != null && two != null && !uid.equals(uid2)
				&& one.getString("employer_id").equals(two.getString("employer_id"));
	}

	/** uid has already added uid2 to its contacts. */
	static boolean contact(FleetServer server, String uid, String uid2) throws JSONException {
		JSONArray contacts = server.table("contacts");
		for (int i = 0; i < contacts.length(); i++)
			if (contacts.getJSONObject(i).getString("uid").equals(uid)
					&& contacts.getJSONObject(i).getString("uid2").equals(uid2))
				return true;
		return false;
	}

	/** The employer's other drivers that are not yet the driver's contacts. */
	static String getAlldrivers(FleetServer server, FleetServer.Request request)
			throws JSONException {
		JSONArray drivers = server.table("drivers"), data = new JSONArray();
		for (int i = 0; i < drivers.length(); i++) {
			JSONObject driver = drivers.getJSONObject(i);
			if (driver.getString("employer_id").equals(request.get("employer_id"))
					&& !driver.getString("uid").equals(request.get("uid"))
					&& !contact(server, request.get("uid"), driver.getString("uid")))
				data.put(new JSONObject().put("uid", driver.getString("uid"))
						.put("full_name", driver.getString("full_name")));
		}
		return FleetServer.reply(true, "Drivers").put("data", data).toString();
	}

	static String addContact(FleetServer server, FleetServer.Request request)
			throws JSONException {
		String uid = request.get("uid"), uid2 = request.get("uid2");
		if (!colleagues(server, uid, uid2))
			return FleetServer.reply(false, "Not a driver of your employer").toString();
		if (contact(server, uid, uid2))
			return FleetServer.reply(false, "Already a contact").toString();
		server.table("contacts").put(new JSONObject().put("uid", uid).put("uid2", uid2));
		return FleetServer.reply(true, "Contact added").toString();
	}

	static String getContact(FleetServer server, FleetServer.Request request)
			throws JSONException {
		JSONArray contacts = server.table("contacts"), data = new JSONArray();
		for (int i = 0; i < contacts.length(); i++) {
			JSONObject contact = contacts.getJSONObject(i);
			if (contact.getString("uid").equals(request.get("uid")))
				data.put(new JSONObject().put("uid2", contact.getString("uid2")).put("contact_name",
						Accounts.driver(server, contact.getString("uid2")).getString("full_name")));
		}
		return FleetServer.reply(true, "Contacts").put("data", data).toString();
	}

	/** The conversation of uid and uid2, oldest first; user_message "1" marks uid's own. */
	static String getMessages(FleetServer server, FleetServer.Request request)
			throws JSONException {
		String uid = request.get("uid"), uid2 = request.get("uid2");
		JSONArray messages = server.table("messages"), data = new JSONArray();
		for (int i = 0; i < messages.length(); i++) {
			JSONObject message = messages.getJSONObject(i);
			String from = message.getString("uid"), to = message.getString("uid2");
			if (from.equals(uid) && to.equals(uid2) || from.equals(uid2) && to.equals(uid))
				data.put(new JSONObject(message.toString()).put("user_message",
						from.equals(uid) ? "1" : "0"));
		}
		return FleetServer.reply(true, "Messages").put("data", data).toString();
	}

	static String addMessage(FleetServer server, FleetServer.Request request)
			throws JSONException {
		String uid = request.get("uid"), uid2 = request.get("uid2");
		if (!colleagues(server, uid, uid2))
			return FleetServer.reply(false, "Not a driver of your employer").toString();
		server.table("messages").put(new JSONObject().put("id", server.nextId()).put("uid", uid)
				.put("uid2", uid2).put("message", request.get("message"))
				.put("user1_name", Accounts.driver(server, uid).getString("full_name"))
				.put("user2_name", Accounts.driver(server, uid2).getString("full_name"))
				.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
		return getMessages(server, request);
	}
}
