/*
 * Shows a form prefilled from the fragment's arguments. When the save button is pressed, it posts
 * the saved uid with the edited name, email, phone and address to updateDriver. The reply arrives
 * in getDataFromThread, which shows an alert only when response is SUCCESS.
 */
package com.calvotix.updateprofile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.calvotix.helper.AsyncInterface;
import com.calvotix.helper.AsyncTask;
import com.calvotix.helper.Constants;
import com.calvotix.helper.Helper;
import com.soldevio.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateProfile extends Fragment implements View.OnClickListener, AsyncInterface{
	
	private EditText fullName;
	private EditText email;
	private EditText adderss;
	private EditText phone;
	private ImageButton save;
	/**
	 * Passed to the helper AsyncTask so the server reply reaches getDataFromThread on this
	 * fragment.
	 */
	private AsyncInterface listner = this;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null root drops the layout parameters declared on the layout's root
		// view.
		View view = inflater.inflate(R.layout.update_profile, null);
		init(view);
		return view;
	}
	
	private void init(View view) {
		fullName = (EditText) view.findViewById(R.id.txt_name);
		email = (EditText) view.findViewById(R.id.txt_email);
		adderss = (EditText) view.findViewById(R.id.txt_address);
		phone = (EditText) view.findViewById(R.id.txt_phone);
		save = (ImageButton) view.findViewById(R.id.btn_save);
		save.setOnClickListener(this);
		// Requires an arguments bundle; if getArguments returns null, this line throws
		// NullPointerException.
		fullName.setText(getArguments().getString("full_name"));
		email.setText(getArguments().getString("email"));
		phone.setText(getArguments().getString("phone"));
		adderss.setText(getArguments().getString("address"));
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
		{
			ArrayList<NameValuePair> urlParms = new ArrayList<NameValuePair>();
			urlParms.add(new BasicNameValuePair("uid", Helper.getSaveData("uid", getActivity())));
			urlParms.add(new BasicNameValuePair("full_name", fullName.getText().toString()));
			urlParms.add(new BasicNameValuePair("email", email.getText().toString()));
			urlParms.add(new BasicNameValuePair("phone", phone.getText().toString()));
			urlParms.add(new BasicNameValuePair("address", adderss.getText().toString()));
			
			// UPDATE_USER_PROFILE is the request code passed along with the callback; fields are
			// sent exactly as typed.
			new AsyncTask(Constants.UPDATE_USER_PROFILE, getActivity(), Constants.BASE_URL + "updateDriver",
					urlParms, listner).execute();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void getDataFromThread(int threaCode, String responseJson)
			throws JSONException {
		JSONObject responseObj = new JSONObject(responseJson);
		String response = responseObj.getString("response");
		// Any other response value shows nothing, and a reply without the key throws JSONException
		// from getString.
		if(TextUtils.equals(response, "SUCCESS"))
		{
			Helper.showAlert(getActivity(), "Profile updated successfully!");
		}
	}

}
