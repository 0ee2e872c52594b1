/*
 * Loads the drivers for the saved employer and lists them so they can be added as contacts.
 * onCreateView posts the saved employer_id and uid to getAlldrivers with this fragment as the
 * callback. The reply arrives in getDataFromThread, which builds the rows and hands them to
 * AddContactsAdapter, where the actual adding happens.
 */
package com.calvotix.PrivateMessaging;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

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

public class AddContacts extends Fragment implements AsyncInterface,
		AdapterView.OnItemClickListener {

	private ListView addContactsList;
	private AddContactsAdapter adapter;
	private ArrayList<AddContactsModel> list;
	/**
	 * Kept as a field so the request can name this fragment as the object that receives the reply.
	 */
	private AsyncInterface listner = this;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.add_contacts, null);
		init(view);
		ArrayList<NameValuePair> urlParms = new ArrayList<NameValuePair>();
		urlParms.add(new BasicNameValuePair("employer_id", Helper.getSaveData(
				"employer_id", getActivity())));
		urlParms.add(new BasicNameValuePair("uid", Helper.getSaveData("uid",
				getActivity())));
		new AsyncTask(Constants.GET_ALL_DRIVERS, getActivity(), Constants.BASE_URL+"getAlldrivers",
				urlParms, listner).execute();
		return view;
	}

	private void init(View view) {
		addContactsList = (ListView) view.findViewById(R.id.list_add_contacts);
		addContactsList.setOnItemClickListener(this);
	}

	@Override
	public void getDataFromThread(int code, String jsonString)
			throws JSONException {
		// The list is replaced on every reply; a reply other than SUCCESS leaves the previous
		// adapter, if any, in place.
		list = new ArrayList<AddContactsModel>();
		JSONObject json = new JSONObject(jsonString);
		if (TextUtils.equals(json.getString("response"), "SUCCESS")) {
			JSONArray data = json.getJSONArray("data");

			for (int i = 0; i < data.length(); i++) {
				JSONObject currentObject = data.getJSONObject(i);
				// Each driver entry must carry uid and full_name; a missing key throws
				// JSONException out of this callback.
				list.add(new AddContactsModel(currentObject.getString("uid"),
						currentObject.getString("full_name")));
			}
			adapter = new AddContactsAdapter(getActivity(), list,
					R.layout.add_contats_row);
			addContactsList.setAdapter(adapter);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {
		// Row taps only log; contacts are added through each row's add button in the adapter.
		Log.e("chlci", "click");
	}
}
