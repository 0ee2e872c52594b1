/*
 * A small working replacement for the servers the app talks to, which can't be had here: the
 * app's own API (Constants.BASE_URL), and Google's geocoding and directions. It serves them all
 * on this machine, as the proxy the JVM's http.proxyHost / http.proxyPort and https.proxyHost /
 * https.proxyPort point at, so no URL in the app's code changes. HTTPS requests come through the
 * proxy's tunnel to its own TLS server, whose certificate for the app's server name keytool makes
 * and only the test JVM trusts. Its state lives in memory, seeded from stubs/data/.
 */
package stubs;

import com.calvotix.helper.Constants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FleetServer {

	/** One request: its form fields and query pairs, and its uploaded files. */
	public static class Request {
		public final String path;
		public final Map<String, String> fields = new LinkedHashMap<String, String>();
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		/** Whether it came over TLS. */
		public boolean secure;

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

	private static SSLContext tls;
	private final HttpServer http;
	private final HttpsServer https;
	private final ServerSocket tunnel;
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
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls()));
		https.createContext("/", this::serve);
		https.start();
		tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread accepting = new Thread(this::tunnel, "FleetServer tunnel");
		accepting.setDaemon(true);
		accepting.start();
	}

	/** Starts a replacement and points the JVM's HTTP proxy at it. */
	public static FleetServer start() throws IOException, JSONException {
		FleetServer server = new FleetServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.port());
		System.setProperty("http.nonProxyHosts", "");
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", "" + server.tunnel.getLocalPort());
		HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() throws IOException {
		http.stop(0);
		https.stop(0);
		tunnel.close();
	}

	/** A key and certificate for the app's server name, made once by the JDK's keytool. */
	private static synchronized SSLContext tls() throws IOException {
		if (tls == null) {
			try {
				File store = File.createTempFile("fleetapp", ".p12");
				store.delete();
				store.deleteOnExit();
				String host = new URI(Constants.BASE_URL).getHost();
				new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
						"-keystore", store.getPath(), "-storepass", "fleetapp", "-alias", host,
						"-keyalg", "RSA", "-dname", "CN=" + host, "-ext", "SAN=dns:" + host)
						.inheritIO().start().waitFor();
				KeyStore keys = KeyStore.getInstance("PKCS12");
				try (InputStream in = new FileInputStream(store)) {
					keys.load(in, "fleetapp".toCharArray());
				}
				KeyManagerFactory keyManagers = KeyManagerFactory
						.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				keyManagers.init(keys, "fleetapp".toCharArray());
				TrustManagerFactory trustManagers = TrustManagerFactory
						.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				trustManagers.init(keys);
				tls = SSLContext.getInstance("TLS");
				tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
			} catch (GeneralSecurityException | InterruptedException | URISyntaxException e) {
				throw new IOException(e);
			}
		}
		return tls;
	}

	/** The proxy's CONNECT: answers it, then joins the tunnel to the HTTPS server. */
	private void tunnel() {
		while (!tunnel.isClosed()) {
			try {
				Socket client = tunnel.accept();
				InputStream in = client.getInputStream();
				// the request's head runs to its blank line
				for (int last = 0, c; (c = in.read()) != -1 && !(c == '\n' && last == '\n');)
					if (c != '\r')
						last = c;
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n"
						.getBytes(StandardCharsets.ISO_8859_1));
				Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort());
				pipe(client, server);
				pipe(server, client);
			} catch (IOException e) {
				// the proxy was stopped, or a client went away
			}
		}
	}

	/** Copies from one socket to the other until either closes, then closes both. */
	private static void pipe(Socket from, Socket to) {
		Thread copying = new Thread(() -> {
			try {
				InputStream in = from.getInputStream();
				OutputStream out = to.getOutputStream();
				byte[] buffer = new byte[8192];
				for (int read; (read = in.read(buffer)) != -1;)
					out.write(buffer, 0, read);
			} catch (IOException e) {
				// the other side closed
			} finally {
				try {
					from.close();
					to.close();
				} catch (IOException e) {
					// already closed
				}
			}
		}, "FleetServer pipe");
		copying.setDaemon(true);
		copying.start();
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
		request.secure = exchange instanceof HttpsExchange;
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
