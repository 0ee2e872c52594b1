/*
 * Lists the user's archived daily logs, each with a date and a PDF link. On creation it posts the
 * saved "uid" to "logArchive". getDataFromThread tells the two replies apart by tag: the archive
 * reply builds the list and its adapter, and the email reply shows a confirmation. Tapping a row
 * opens ViewGraph with that row's PDF link. The adapter's email icon calls back into
 * showEmailDialog, which sends a "SendEmail" request with this fragment as listener, so its reply
 * returns through the same callback.
 */
package com.calvotix.LogArchive;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.calvotix.Graph.ViewGraph;
import com.calvotix.helper.AsyncInterface;
import com.calvotix.helper.Constants;
import com.calvotix.helper.Helper;
import com.soldevio.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogArchive extends Fragment implements AsyncInterface,
		AdapterView.OnItemClickListener {
	private ListView listView;
	private LogArchiveAdapter adapter;
	/**
	 * Replaced on every archive reply; onItemClick indexes it by row position, which matches the
	 * adapter's rows because the adapter is built from this same list.
	 */
	private ArrayList<LogArchiveModel> list;
	/**
	 * This one listener serves both the archive request and the email request; the tag passed to
	 * each request is what getDataFromThread switches on.
	 */
	private AsyncInterface listner = this;
	private AlertDialog dialog;
	private String email;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.log_archive_list, null);
		// init must run before the request, since the reply handler sets the adapter on listView.
		init(view);
		setServerRequest();
		return view;
	}

	private void setServerRequest() {
		ArrayList<NameValuePair> urlParams = new ArrayList<NameValuePair>();
		urlParams.add(new BasicNameValuePair("uid", Helper.getSaveData("uid",
				getActivity())));
		Log.e("Uid", "Id is " + Helper.getSaveData("uid", getActivity()));
		new com.calvotix.helper.AsyncTask(
				Constants.GET_LOG_ARCHIVE,
				getActivity(),
				Constants.BASE_URL + "logArchive",
				urlParams, listner).execute();
	}

	private void init(View view) {
		listView = (ListView) view.findViewById(R.id.archive_list);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void getDataFromThread(int tag, String response)
			throws JSONException {
		JSONArray jsonArray;
		JSONObject jsonObject = new JSONObject(response);
		// Replies with any tag other than these two are parsed as JSON and otherwise ignored.
		switch (tag) {
		case Constants.GET_LOG_ARCHIVE:
			jsonArray = jsonObject.getJSONArray("data");
			list = new ArrayList<LogArchiveModel>();
			// Each element needs "date" and "pdf" strings; a missing key throws JSONException, and
			// the adapter is then never set for that reply.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				list.add(new LogArchiveModel(obj.getString("date"), obj
						.getString("pdf")));
			}
			// The fragment is passed so that the adapter's email icon can call showEmailDialog on
			// it.
			adapter = new LogArchiveAdapter(getActivity(), list, this);
			listView.setAdapter(adapter);
			break;
		case Constants.LOG_ARCHIVE_EMAIL:
			Helper.showAlert(getActivity(), "Email has been sent");
			break;
		}
	}

	/*
	 * Shows email dialog on click of mail
	 */
	public void showEmailDialog(final String pdfLink) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Log Archive");
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_email, null);

		final EditText txtEmail = (EditText) view.findViewById(R.id.txt_email);
		builder.setView(view);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface arg0, int arg1) {
				Helper.hideKeyboard(getActivity(), txtEmail);
				ArrayList<NameValuePair> urlParms = new ArrayList<NameValuePair>();
				// The recipient is the text in the box at the moment OK is pressed, sent as
				// entered.
				urlParms.add(new BasicNameValuePair("to", txtEmail.getText()
						.toString()));
				urlParms.add(new BasicNameValuePair("subject",
						"Log Archive Report"));
				// Only spaces are escaped so the link stays one unbroken URL in the message, e.g.
				// "log a.pdf" becomes "log%20a.pdf".
				urlParms.add(new BasicNameValuePair("message", pdfLink.replace(
						" ", "%20")));
				new com.calvotix.helper.AsyncTask(
						Constants.LOG_ARCHIVE_EMAIL,
						getActivity(),
						Constants.BASE_URL + "SendEmail",
						urlParms, listner).execute();
			}
		});
		dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.e("ListView", "on item click");
		Intent intentGraph = new Intent(getActivity(), ViewGraph.class);
		// Passing the link as the "url" extra makes ViewGraph load it directly instead of building
		// its GPS-based address.
		intentGraph.putExtra("url", list.get(position).pdf_link);
		startActivity(intentGraph);

	}
}
