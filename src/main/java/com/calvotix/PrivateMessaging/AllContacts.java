/*
 * Shows the saved user's contacts and opens either a conversation or the add-contacts screen from
 * them. onCreateView posts the saved uid to getContact, and getDataFromThread turns a SUCCESS
 * reply into AllContactsModel rows for the list. Tapping a row passes that contact's id as uid2 to
 * Messages, and the add button opens AddContacts. Both screens go on the back stack, so Back
 * returns here, the view is rebuilt and the contacts are fetched again.
 */
package com.calvotix.PrivateMessaging;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.calvotix.helper.AsyncInterface;
import com.calvotix.helper.AsyncTask;
import com.calvotix.helper.Constants;
import com.calvotix.helper.Helper;
import com.calvotix.permitoffice.AllContactsAdpater;
import com.calvotix.permitoffice.AllContactsModel;
import com.soldevio.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllContacts extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, AsyncInterface {
	private ImageButton btnAddContacts;
	private ListView listView;
	/**
	 * Set only by a SUCCESS reply; because it backs the adapter, row positions index straight into
	 * it.
	 */
	private ArrayList<AllContactsModel> list;
	private AllContactsAdpater adapter;
	private AsyncInterface listner = this;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.all_contacts, null);
		init(view);
		ArrayList<NameValuePair> urlParms = new ArrayList<NameValuePair>();
		urlParms.add(new BasicNameValuePair("uid", Helper.getSaveData("uid",
				getActivity())));
		new AsyncTask(Constants.GET_CONTACT, getActivity(), Constants.BASE_URL+"getContact",
				urlParms, listner).execute();

		return view;
	}

	private void init(View view) {
		btnAddContacts = (ImageButton) view.findViewById(R.id.btn_add_contacts);
		listView = (ListView) view.findViewById(R.id.all_contacts);
		listView.setOnItemClickListener(this);
		btnAddContacts.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_add_contacts:
			// Replaces this screen in the shared container, and the back-stack entry lets Back
			// return to the contact list.
			getFragmentManager().beginTransaction()
					.replace(R.id.container, new AddContacts()).addToBackStack(null).commit();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Bundle bundle = new Bundle();
		// The tapped position matches list, since the adapter was built from that same list.
		bundle.putString("uid2", list.get(position).getId());
		Fragment messages = new Messages();
		messages.setArguments(bundle);
		getFragmentManager().beginTransaction().replace(R.id.container, messages).addToBackStack(null)
				.commit();
	}

	@Override
	public void getDataFromThread(int code, String jsonString)
			throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		if (TextUtils.equals(json.getString("response"), "SUCCESS")) {
			list = new ArrayList<AllContactsModel>();
			JSONArray data = json.getJSONArray("data");

			for (int i = 0; i < data.length(); i++) {
				JSONObject currentObject = data.getJSONObject(i);
				// Each entry needs uid2 and contact_name; a missing key throws JSONException out
				// of this callback.
				list.add(new AllContactsModel(currentObject.getString("uid2"),
						currentObject.getString("contact_name")));
			}

			// A new adapter replaces any earlier one on each successful reply.
			adapter = new AllContactsAdpater(getActivity(), list,
					R.layout.all_contact_list_row);
			listView.setAdapter(adapter);
		}
	}
}
