/*
 * Shows a log graph or PDF inside a WebView through the Google Docs viewer. The target address
 * comes from the "url" intent extra. When the intent has no extras, it is instead built from the
 * saved daily log id, the current date, "00" and the device's GPS latitude and longitude.
 * JavaScript and plugins are enabled, and clicked links stay inside the same WebView.
 */
package com.calvotix.Graph;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvotix.daily_log_remarks.DailyLogRemarks;
import com.calvotix.helper.Constants;
import com.calvotix.helper.GPSTracker;
import com.calvotix.helper.Helper;
import com.soldevio.R;

public class ViewGraph extends Activity {
	String url;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_graph);

		WebView wb = (WebView) findViewById(R.id.web_graph_view);
		try {
			// With no extras bundle, getExtras() returns null and the call throws, which takes the
			// GPS fallback; a bundle that lacks the "url" key yields null instead and skips the
			// fallback.
			url = getIntent().getExtras().getString("url");
		} catch (Exception ex) {
			// no url passed: build the graph url for today's log at the current position
			GPSTracker gps = new GPSTracker(this);
			url = Constants.GRAPH_URL
					+ Helper.getSaveData("dailyLogId", this) + "/"
					+ DailyLogRemarks.getCurrentDateTime() + "/" + "00" + "/"
					+ gps.getLatitude() + "/" + gps.getLongitude();
			Log.e("URL", url);
		}

		// The url is encoded as one parameter, so any query string it carries stays in the link.
		String googleDocsUrl = "https://docs.google.com/viewer?&url=" + Uri.encode(url);

		wb.getSettings().setJavaScriptEnabled(true);
		WebSettings webSettings = wb.getSettings();
		webSettings.setPluginState(WebSettings.PluginState.ON);

		// Every navigation is loaded in this WebView rather than handed to an outside browser app.
		wb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return false;
			}
		});

		Log.e("googleDocsUrl", googleDocsUrl);
		wb.loadUrl(googleDocsUrl);
	}
}
