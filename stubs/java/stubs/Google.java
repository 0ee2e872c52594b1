/*
 * Part of the server replacement (see FleetServer): Google's reverse geocoding, which words an
 * address from the point it gets.
 */
package stubs;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Google {

	static void register(FleetServer server) {
		server.on("/maps/api/geocode/json", Google::geocode);
	}

	static String geocode(FleetServer server, FleetServer.Request request) throws JSONException {
		String[] point = request.get("latlng").split(",");
		double lat = Double.parseDouble(point[0]), lon = Double.parseDouble(point[1]);
		// Google gives a street address; this stub gives only the coordinates.
		String address = String.format(Locale.US, "%.5f %s, %.5f %s", Math.abs(lat),
				lat < 0 ? "S" : "N", Math.abs(lon), lon < 0 ? "W" : "E");
		return new JSONObject().put("status", "OK").put("results", new JSONArray()
				.put(new JSONObject().put("formatted_address", address))).toString();
	}
}
