/*
 * Sends one blocking HTTP request and returns the reply body decoded as UTF-8. GET builds a query
 * string from the pairs; any other method posts the multipart entity and uses the entity's own
 * content type for the request.
 */
package com.calvotix.helper;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class JsonParse {

	/**
	 * POST writes the multipart entity as the body; GET sends the pairs as a query string.
	 * Returns the reply's body, or "" when the server can't be reached.
	 */
	public String makeHttpRequest(String url, String method,
			List<NameValuePair> params, Context context,
			CustomMultiPartEntity entity) {
		HttpURLConnection connection = null;
		try {
			if (method.equals("GET")) {
				StringBuilder query = new StringBuilder();
				for (NameValuePair pair : params) {
					// Each name and value is URL-encoded, with '?' before the first pair and '&'
					// before each later one; e.g. a=1 and b=x y give ?a=1&b=x+y. An empty list
					// adds nothing to the url.
					query.append(query.length() == 0 ? "?" : "&")
							.append(URLEncoder.encode(pair.getName(), "UTF-8"))
							.append('=')
							.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
				connection = (HttpURLConnection) new URL(url + query)
						.openConnection();
			} else {
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", entity
						.getContentType().getValue());
				OutputStream out = connection.getOutputStream();
				entity.writeTo(out);
				out.close();
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			// The body is read into memory in 4 KB chunks until end of stream, so the whole reply
			// is held at once.
			while ((read = in.read(buffer)) != -1)
				body.write(buffer, 0, read);
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			Log.e("JsonParse", "" + e);
			return "";
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
