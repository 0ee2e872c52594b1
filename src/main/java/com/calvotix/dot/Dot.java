/*
 * Shows a user's DOT records for a date range in an expandable list, grouped by record type.
 * onCreateView takes start_date and end_date from the fragment arguments and sends them with the
 * saved uid as a GET request. The reply comes back through getDataFromThread, which builds one
 * Group for each non-empty JSON array and binds the groups to a DOTAdapter. When no group has
 * entries, the user is alerted and sent back to DateDot. showEmailDialog emails a record's PDF
 * link through the same callback, and its reply is told apart by its request code.
 */
package com.calvotix.dot;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.calvotix.helper.AsyncInterface;
import com.calvotix.helper.AsyncTask;
import com.calvotix.helper.Constants;
import com.calvotix.helper.Helper;
import com.soldevio.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dot extends Fragment implements AsyncInterface,
		ExpandableListView.OnChildClickListener {
	private ExpandableListView listView;
	private DOTAdapter adapter;
	private ArrayList<DOTModel> dotList;
	/**
	 * Copied from the arguments in onCreateView, and they must be set before sendServerRequest
	 * runs.
	 */
	private String startDate, endDate;
	/**
	 * The callback handed to every AsyncTask started here; it is this fragment, so replies for
	 * both request codes arrive in getDataFromThread.
	 */
	private AsyncInterface listner=this;
	private ArrayList<Group> group;
	/**
	 * Set to true once any record has been parsed, so false means the list has nothing to show.
	 */
	private boolean is_empty;
	private Dialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dot, null);

		// getArguments() must be non-null, so the fragment has to be created with a Bundle holding
		// both dates.
		startDate = getArguments().getString("start_date");
		endDate = getArguments().getString("end_date");

		Log.e(this.getClass().getSimpleName(), getArguments().getString(
				"start_date"));

		Log.e(this.getClass().getSimpleName(), getArguments().getString(
				"end_date"));

		// The list view must exist before the request is sent, since the reply sets its adapter.
		Initialize(view);
		sendServerRequest();
		return view;
	}

	private void sendServerRequest() {

		ArrayList<NameValuePair> urlParams = new ArrayList<NameValuePair>();
		urlParams.add(new BasicNameValuePair("uid", Helper.getSaveData("uid",
				getActivity())));
		urlParams.add(new BasicNameValuePair("start_time", startDate));
		urlParams.add(new BasicNameValuePair("end_time", endDate));
		// The last argument false makes the request a GET and makes the progress wheel spin
		// instead of tracking uploaded bytes.
		new AsyncTask(Constants.GET_DOT_DATA, getActivity(),
				Constants.BASE_URL+"getalldot" , urlParams, listner,false).execute();
	}

	private void Initialize(View view) {
		listView = (ExpandableListView) view
				.findViewById(R.id.dot_ExpendlistView);
		listView.setOnChildClickListener(this);
	}

	@Override
	public void getDataFromThread(int code, String jsonString)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		switch (code) {
		case Constants.GET_DOT_DATA:
			// Any reply whose response field is not SUCCESS is dropped without a message.
			if (TextUtils.equals(jsonObject.getString("response"),
					Constants.RESPONSE)) {
				JSONObject data = jsonObject.getJSONObject("data");

				group = new ArrayList<Group>();
				String name = "";
				Log.e("Leg", "" + data.names().length());
				// An empty data object leaves the adapter unset and goes straight to the no-record
				// check.
				if (data.names().length() > 0) {
					for (int i = 0; i < data.names().length(); i++) {
						Log.e("NAme", data.names().getString(i) + "");
						// Known keys map to display labels, for example the key dailyRecap is
						// shown as Daily Recap.
						if (TextUtils.equals(data.names().getString(i) + "",
								"daily_log")) {
							name = "Daily Log";
						} else if (TextUtils.equals(data.names().getString(i)
								+ "", "inspection")) {
							name = "Inspection";
						} else if (TextUtils.equals(data.names().getString(i)
								+ "", "dailyRecap")) {
							name = "Daily Recap";
						} else if (TextUtils.equals(data.names().getString(i)
								+ "", "dailyRemarks")) {
							name = "Daily Remarks";
						}
						JSONArray jsonArray = data.getJSONArray(data.names()
								.getString(i));
						// An array with no entries adds no group, so a type without records is
						// left out of the list.
						if (jsonArray.length() > 0) {
							// A fresh list for each key, so each Group keeps its own children.
							dotList = new ArrayList<DOTModel>();
							for (int j = 0; j < jsonArray.length(); j++) {
								JSONObject obj = jsonArray.getJSONObject(j);
								dotList.add(new DOTModel(obj.getString("date"),
										obj.getString("pdf")));
								is_empty = true;
							}
							// Every group starts collapsed.
							group.add(new Group(false, name, dotList));
						}
					}
					// The adapter is given this fragment as well as the groups.
					adapter = new DOTAdapter(getActivity(), group, this);
					listView.setAdapter(adapter);
				}
				// Nothing was listed: go back to the date selection
				if (!is_empty) {
					Helper.showAlert(getActivity(), "No Record found");
					 getFragmentManager().beginTransaction()
					 .replace(R.id.container, new DateDot()).commit();
				}
			}
			break;
		case Constants.LOG_ARCHIVE_EMAIL:
			Helper.showAlert(getActivity(), "Email has been sent");
			break;
		}

	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Returning true marks child clicks as handled, so they do nothing here.
		return true;
	}

	/**
	 * Public so that a holder of this fragment can offer to email a given PDF link; the reply
	 * arrives under LOG_ARCHIVE_EMAIL.
	 */
	public void showEmailDialog(final String pdfLink) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("DOT Records");
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_email, null);
		final EditText txtEmail = (EditText) view.findViewById(R.id.txt_email);
		builder.setView(view);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Helper.hideKeyboard(getActivity(), txtEmail);
				ArrayList<NameValuePair> urlParms = new ArrayList<NameValuePair>();
				urlParms.add(new BasicNameValuePair("to", txtEmail.getText()
						.toString()));
				urlParms.add(new BasicNameValuePair("subject", "Report"));
				// Spaces in the link are encoded, so a link ending in a b.pdf is sent as a%20b.pdf
				// and stays one URL in the mail.
				urlParms.add(new BasicNameValuePair("message", pdfLink.replace(
						" ", "%20")));
				// This constructor leaves isPost true, so the mail request is sent as a POST.
				new AsyncTask(Constants.LOG_ARCHIVE_EMAIL, getActivity(),
						Constants.BASE_URL + "SendEmail", urlParms, listner)
						.execute();
			}
		});
		// Kept in a field; an AlertDialog closes itself when its OK button is pressed.
		dialog = builder.create();
		dialog.show();
	}

}
