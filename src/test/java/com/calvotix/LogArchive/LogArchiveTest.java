/*
 * Tests the log archive: only the signed-in driver's past logs are listed, tapping a row opens the
 * graph viewer on the log's PDF address, and the row's mail button sends that address. The single
 * test walks the list, the started ViewGraph activity and the mail dialog in turn, then checks the
 * fake server's sent_mail table.
 */
package com.calvotix.LogArchive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvotix.AppRunner;
import com.calvotix.Graph.ViewGraph;
import com.calvotix.helper.Constants;
import com.soldevio.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LogArchiveTest extends AppRunner {

	@Test
	public void listsPastLogsOpensAndMailsThem() throws Exception {
		server.table("daily_logs").put(new JSONObject().put("id", "7").put("uid", "1")
				.put("date", "2026-12-01 08:00:00"));
		// A log for another uid, which the list has to leave out, as the count of 1 below checks.
		server.table("daily_logs").put(new JSONObject().put("id", "9").put("uid", "2")
				.put("date", "2026-12-02 08:00:00"));
		signIn();
		click(R.id.log_archive_btn);

		ListView list = view(R.id.archive_list);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// The stored date-time is shown split at its space onto two lines.
		assertEquals("2026-12-01\n08:00:00",
				((TextView) row.findViewById(R.id.txt_date)).getText().toString());

		// The PDF address is the graph base URL, the log id, a slash and the raw stored date with
		// its space left in.
		String pdf = Constants.GRAPH_URL + "7/2026-12-01 08:00:00";
		list.performItemClick(row, 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ViewGraph.class.getName(), intent.getComponent().getClassName());
		assertEquals(pdf, intent.getStringExtra("url"));
		// The viewer is built from the very intent the list started, so the loaded URL reflects
		// what the row sent.
		ViewGraph graph = Robolectric.buildActivity(ViewGraph.class, intent).setup().get();
		Uri viewer = Uri.parse(shadowOf((WebView) graph.findViewById(R.id.web_graph_view)).getLastLoadedUrl());
		// The web view loads an online document viewer with the PDF address as its url query
		// parameter; clearQuery strips the parameters so only the viewer's base is compared.
		assertEquals("https://docs.google.com/viewer", viewer.buildUpon().clearQuery().toString());
		assertEquals(pdf, viewer.getQueryParameter("url"));

		row.findViewById(R.id.btn_email).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.txt_email)).setText("boss@fleet.test");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the mail request complete before the alert and the server table are read.
		idle();
		assertEquals("Email has been sent", alertMessage());
		JSONObject mail = server.table("sent_mail").getJSONObject(0);
		assertEquals("boss@fleet.test", mail.getString("to"));
		// The mailed message carries the same address with each space encoded as %20, unlike the
		// raw intent extra.
		assertEquals(pdf.replace(" ", "%20"), mail.getString("message"));
	}
}
