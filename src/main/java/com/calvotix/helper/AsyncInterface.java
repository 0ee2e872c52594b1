/*
 * Callback through which AsyncTask hands a reply back on the main thread, together with the
 * request code it was started with.
 */
package com.calvotix.helper;

import org.json.JSONException;

public interface AsyncInterface {
	public void getDataFromThread(int code, String jsonString)
			throws JSONException;
}
