/*
 * Part of the server replacement (see FleetServer): Google's driving directions as XML, a plain
 * route along the straight line from origin to destination.
 */
package stubs;

class Directions {

	static final int STEPS = 4;

	static void register(FleetServer server) {
		server.on("/maps/api/directions/xml", Directions::directions);
	}

	static String directions(FleetServer server, FleetServer.Request request) {
		// Unlike Google, which also accepts place names, this stub takes only "lat,lng" and
		// answers INVALID_REQUEST for anything else.
		double[] from = point(request.get("origin"));
		double[] to = point(request.get("destination"));
		if (from == null || to == null)
			return "<DirectionsResponse><status>INVALID_REQUEST</status></DirectionsResponse>";
		StringBuilder leg = new StringBuilder("<leg>");
		for (int i = 0; i < STEPS; i++) {
			double[] start = along(from, to, i), end = along(from, to, i + 1);
			// Steps here carry no distance, duration or html_instructions, all of which Google's
			// steps include.
			leg.append("<step><travel_mode>DRIVING</travel_mode>")
					.append(location("start_location", start))
					.append(location("end_location", end))
					.append("<polyline><points>").append(encode(start, end))
					.append("</points></polyline></step>");
		}
		leg.append(location("start_location", from)).append(location("end_location", to));
		return "<DirectionsResponse><status>OK</status><route>" + leg
				+ "</leg></route></DirectionsResponse>";
	}

	/** "lat,lng" as two numbers, or null. */
	static double[] point(String text) {
		String[] parts = text.split(",");
		try {
			return parts.length == 2 ? new double[] { Double.parseDouble(parts[0]),
					Double.parseDouble(parts[1]) } : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static double[] along(double[] from, double[] to, int step) {
		double f = (double) step / STEPS;
		return new double[] { from[0] + (to[0] - from[0]) * f, from[1] + (to[1] - from[1]) * f };
	}

	static String location(String tag, double[] p) {
		return "<" + tag + "><lat>" + p[0] + "</lat><lng>" + p[1] + "</lng></" + tag + ">";
	}

	/** Google's encoded polyline of the points. */
	static String encode(double[]... points) {
		StringBuilder out = new StringBuilder();
		long lastLat = 0, lastLng = 0;
		for (double[] p : points) {
			long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
			encode(lat - lastLat, out);
			encode(lng - lastLng, out);
			lastLat = lat;
			lastLng = lng;
		}
		return out.toString();
	}

	static void encode(long value, StringBuilder out) {
		value = value < 0 ? ~(value << 1) : value << 1;
		while (value >= 0x20) {
			out.append((char) ((0x20 | (value & 0x1f)) + 63));
			value >>= 5;
		}
		out.append((char) (value + 63));
	}
}
