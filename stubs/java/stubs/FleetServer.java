/*
 * A small working replacement for the servers the app talks to, which can't be had here: the
 * app's own API (Constants.BASE_URL), and Google's geocoding and directions. It serves them all
 * on this machine, as the HTTP proxy the JVM's http.proxyHost / http.proxyPort point at, so no
 * URL in the app's code changes. Its state lives in memory, seeded from stubs/data/.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FleetServer {

	/** One request: its form fields and query pairs, and its uploaded files. */
	public static class Request {
		public final String path;
		public final Map<String, String> fields = new LinkedHashMap<String, String>();
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

		Request(String path) {
			this.path = path;
		}

		public String get(String name) {
			String value = fields.get(name);
			return value == null ? "" : value;
		}
	}

	public interface Handler {
		/** Returns the reply's body: a JSON object, or XML for Google's directions. */
		String handle(FleetServer server, Request request) throws Exception;
	}

	private final HttpServer http;
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	private final Map<String, JSONArray> tables = new HashMap<String, JSONArray>();
	private final Set<String> renewed = new HashSet<String>();
	/** Every request received, in order, for a look at what the app sent. */
	public final List<Request> received = new ArrayList<Request>();
	private int lastId = 100;

	public FleetServer() throws IOException, JSONException {
		tables.put("drivers", new JSONArray(read("drivers.json")));
		Accounts.register(this);
		DailyLogs.register(this);
		Directions.register(this);
		Offices.register(this);
		Profiles.register(this);
		Records.register(this);
		Remarks.register(this);
		Google.register(this);
		Inspections.register(this);
		Recap.register(this);
		Messaging.register(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::serve);
		http.start();
	}

	/** Starts a replacement and points the JVM's HTTP proxy at it. */
	public static FleetServer start() throws IOException, JSONException {
		FleetServer server = new FleetServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.port());
		System.setProperty("http.nonProxyHosts", "");
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Serves path (e.g. "/api/login") with handler. */
	public void on(String path, Handler handler) {
		handlers.put(path, handler);
	}

	/** A kept list of records, created empty on first use. */
	public synchronized JSONArray table(String name) {
		JSONArray table = tables.get(name);
		if (table == null)
			tables.put(name, table = new JSONArray());
		return table;
	}

	/** The first record of the table whose field holds value, or null. */
	public synchronized JSONObject find(String table, String field, String value)
			throws JSONException {
		JSONArray rows = table(table);
		for (int i = 0; i < rows.length(); i++)
			if (rows.getJSONObject(i).getString(field).equals(value))
				return rows.getJSONObject(i);
		return null;
	}

	public synchronized String nextId() {
		return "" + (++lastId);
	}

	/** The account's subscription check: false unless a test's own call renewed it. */
	public synchronized boolean isRenewed(String uid) {
		return renewed.contains(uid);
	}

	/** For a test's own use only: marks an account's subscription as current. */
	public synchronized void renew(String uid) {
		renewed.add(uid);
	}

	public static String read(String name) throws IOException {
		InputStream in = FleetServer.class.getResourceAsStream("/stubs/" + name);
		return new String(readAll(in), StandardCharsets.UTF_8);
	}

	public static JSONObject reply(boolean success, String message)
			throws JSONException {
		return new JSONObject().put("response", success ? "SUCCESS" : "FAILURE")
				.put("message", message);
	}

	private void serve(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		Request request = new Request(uri.getPath());
		String reply;
		int status = 200;
		try {
			readQuery(uri.getRawQuery(), request);
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			byte[] body = readAll(exchange.getRequestBody());
			if (type != null && type.startsWith("multipart/form-data"))
				readMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"), request);
			else if (body.length > 0)
				readQuery(new String(body, StandardCharsets.ISO_8859_1), request);
			Handler handler;
			synchronized (this) {
				received.add(request);
				handler = handlers.get(request.path);
			}
			if (handler == null) {
				status = 404;
				reply = reply(false, "Unknown request " + request.path).toString();
			} else {
				synchronized (this) {
					reply = handler.handle(this, request);
				}
			}
		} catch (Exception e) {
			status = 500;
			reply = "{\"response\":\"FAILURE\",\"message\":\"" + e + "\"}";
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type",
				reply.startsWith("<") ? "text/xml" : "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static void readQuery(String query, Request request) throws IOException {
		if (query == null || query.isEmpty())
			return;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			request.fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	/** Reads a multipart/form-data body: each part's name, and its text or file bytes. */
	private static void readMultipart(byte[] body, String boundary, Request request) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary;
		for (String part : text.split(delimiter)) {
			int headersEnd = part.indexOf("\r\n\r\n");
			if (headersEnd < 0)
				continue;
			String headers = part.substring(0, headersEnd);
			String content = part.substring(headersEnd + 4, part.lastIndexOf("\r\n"));
			int nameAt = headers.indexOf("name=\"") + 6;
			String name = headers.substring(nameAt, headers.indexOf('"', nameAt));
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (headers.contains("filename=\""))
				request.files.put(name, bytes);
			else
				request.fields.put(name, new String(bytes, StandardCharsets.UTF_8));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) != -1)
			out.write(buffer, 0, read);
		in.close();
		return out.toByteArray();
	}
}
