/*
 * Permit-office directory screen. When the view is created, it requests the phone list from the
 * "phone" endpoint with no parameters. On a SUCCESS reply, it builds separate US and Canada lists,
 * each shown through its own NumbersAdapter using the same row layout. Text typed in the search
 * box is passed to both adapters' filters, so the two lists narrow together.
 */
package com.calvotix.permitoffice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.calvotix.helper.AsyncInterface;
import com.calvotix.helper.AsyncTask;
import com.calvotix.helper.Constants;
import com.soldevio.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PermitOffices extends Fragment implements AsyncInterface, TextWatcher {

	/**
	 * Handed to AsyncTask so the reply arrives in getDataFromThread.
	 */
	private AsyncInterface listner=this;
	private ArrayList<NumberModel> usaNumbers,canadaNumbers;
	private NumbersAdapter usaNumbersAdapter,canadaNumbersAdapter;
	private ListView usaListView,canadaListView;
	private EditText txtSearch;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view=inflater.inflate(R.layout.permit_office, null);

		init(view);

		ArrayList<NameValuePair> urlParams=new ArrayList<NameValuePair>();
		// Request code 0 is not checked by getDataFromThread.
		new AsyncTask(0, getActivity(), Constants.BASE_URL+"phone", urlParams, listner).execute();

		return view;
	}

	private void init(View view) {
		usaListView=(ListView)view.findViewById(R.id.usa_list);
		canadaListView=(ListView)view.findViewById(R.id.canada_list);
		txtSearch=(EditText)view.findViewById(R.id.txt_search);
		txtSearch.addTextChangedListener(this);
	}

	@Override
	public void getDataFromThread(int code, String jsonString)
			throws JSONException {
		Log.e("", jsonString);

		JSONObject json=new JSONObject(jsonString);
		// The comparison is exact and case-sensitive; any other response leaves both lists without
		// an adapter.
		if (TextUtils.equals("SUCCESS", json.getString("response"))) {
			JSONObject data=json.getJSONObject("data");
			usaNumbers=new ArrayList<NumberModel>();
			canadaNumbers=new ArrayList<NumberModel>();
			// Both "US" and "Canada" arrays must be present, or JSONException is thrown before
			// either list is shown.
			JSONArray usaArray=data.getJSONArray("US");
			JSONArray canadaArray=data.getJSONArray("Canada");
			Log.e("canada", ""+canadaArray.length());
			for (int j = 0; j < usaArray.length(); j++) {
				JSONObject currentObject=usaArray.getJSONObject(j);
				// Every entry needs "office", "phone_no" and "ext" keys, or parsing stops with
				// JSONException.
				usaNumbers.add(new NumberModel(currentObject.getString("office"), currentObject.getString("phone_no"), currentObject.getString("ext")));
			}
			for (int j = 0; j < canadaArray.length(); j++) {
				JSONObject currentObject=canadaArray.getJSONObject(j);
				canadaNumbers.add(new NumberModel(currentObject.getString("office"), currentObject.getString("phone_no"), currentObject.getString("ext")));
			}
			// New adapters are built for each reply, and each one takes its filter snapshot from
			// these freshly parsed lists.
			usaNumbersAdapter=new NumbersAdapter(getActivity(), usaNumbers, R.layout.permit_office_list_row);
			canadaNumbersAdapter=new NumbersAdapter(getActivity(), canadaNumbers, R.layout.permit_office_list_row);
			
			usaListView.setAdapter(usaNumbersAdapter);
			canadaListView.setAdapter(canadaNumbersAdapter);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before,
			int count) {
		// adapters exist only once the office list has been loaded
		if (usaNumbersAdapter != null) {
			// The same text goes to both adapters, and each one filters its own list on its own.
			usaNumbersAdapter.getFilter().filter(text);
		}
		if (canadaNumbersAdapter != null) {
			canadaNumbersAdapter.getFilter().filter(text);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
}
