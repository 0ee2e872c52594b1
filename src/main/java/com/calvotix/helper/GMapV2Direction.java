package com.calvotix.helper;

import com.google.android.gms.maps.model.LatLng;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Fetches Google's driving directions between two points as XML and reads the route's points
 * out of the reply.
 */
public class GMapV2Direction {
	/**
	 * Either end may be null; getDocument then returns null instead of throwing.
	 */
	private LatLng from;
	private LatLng to;

	public GMapV2Direction(LatLng from, LatLng to) {
		this.from = from;
		this.to = to;
	}

	/**
	 * Does network work, so it must run off the UI thread. Returns null when the request or the
	 * parse fails.
	 */
	public Document getDocument() {
		HttpURLConnection connection = null;
		try {
			// Built inside the try, so a route end that was never picked (null) also gives null.
			String url = "http://maps.googleapis.com/maps/api/directions/xml?"
					+ "origin=" + from.latitude + "," + from.longitude
					+ "&destination=" + to.latitude + "," + to.longitude
					+ "&sensor=false&units=metric&mode=driving";
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("GET");
			InputStream in = connection.getInputStream();
			try {
				return DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(in);
			} finally {
				// Closes the stream even when the parse throws, before the connection is dropped.
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				// Runs on every path, including a parse failure and the early return of the
				// document.
				connection.disconnect();
			}
		}
	}

	/**
	 * The points of the first leg of the first route, in order: for each step its start
	 * location, the points of its encoded polyline, then its end location. A null document (the
	 * fetch failed) or a reply without a leg (no route found) gives an empty list.
	 */
	public ArrayList<LatLng> getDirection(Document doc) {
		ArrayList<LatLng> points = new ArrayList<LatLng>();
		if (doc == null) {
			return points;
		}
		// Only the first leg is read; a reply with several routes or legs gives just that one.
		Node leg = doc.getElementsByTagName("leg").item(0);
		if (leg == null) {
			return points;
		}
		NodeList legChildren = leg.getChildNodes();
		for (int i = 0; i < legChildren.getLength(); i++) {
			Node step = legChildren.item(i);
			// A leg's children include whitespace text nodes and non-step elements such as its
			// duration, so only <step> elements are taken.
			if (!"step".equals(step.getNodeName())) {
				continue;
			}
			points.add(getLocation(getChild(step, "start_location")));
			Node polyline = getChild(step, "polyline");
			// The text is trimmed because the element's content may carry surrounding whitespace,
			// which would be read as polyline characters.
			points.addAll(decodePoly(getChild(polyline, "points").getTextContent().trim()));
			points.add(getLocation(getChild(step, "end_location")));
		}
		return points;
	}

	/**
	 * The first child element of node with the given name, or null.
	 */
	private Node getChild(Node node, String name) {
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child instanceof Element && name.equals(child.getNodeName())) {
				return child;
			}
		}
		return null;
	}

	/**
	 * A <lat>/<lng> pair such as <start_location>.
	 */
	private LatLng getLocation(Node location) {
		double lat = Double.parseDouble(getChild(location, "lat").getTextContent().trim());
		double lng = Double.parseDouble(getChild(location, "lng").getTextContent().trim());
		return new LatLng(lat, lng);
	}

	/**
	 * Decodes Google's encoded polyline format: each value is the difference from the previous
	 * point in 1e-5 degrees, zigzag-encoded, written in 5-bit chunks (low chunk first) with 0x20
	 * set on every chunk but the last, each chunk plus 63 as one character.
	 */
	private ArrayList<LatLng> decodePoly(String encoded) {
		ArrayList<LatLng> poly = new ArrayList<LatLng>();
		int index = 0;
		int length = encoded.length();
		int lat = 0;
		int lng = 0;
		// A string cut in the middle of a value runs charAt past its end and throws.
		while (index < length) {
			int b;
			int shift = 0;
			int result = 0;
			do {
				// Subtracting 63 gives the raw chunk; a chunk of 0x20 or more means another chunk
				// of the same value follows.
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			// Zigzag decoding: an odd result is negative. Result 3 gives ~1 = -2, result 4 gives
			// 2.
			lat += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);

			shift = 0;
			result = 0;
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			// lat and lng are running totals, so each decoded value is a change from the previous
			// point.
			lng += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);

			// A total of 3850000 becomes 38.5 degrees.
			poly.add(new LatLng(lat / 1E5, lng / 1E5));
		}
		return poly;
	}
}
