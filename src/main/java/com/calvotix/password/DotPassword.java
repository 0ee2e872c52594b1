/*
 * Screen for setting a password. When save is tapped, it compares the two entries and, if they are
 * equal, posts the saved uid and the password to the setDotPass endpoint; otherwise it shows an
 * alert. Whatever message the server returns is shown in an alert, whether or not the request
 * succeeded.
 */
package com.calvotix.password;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

public class DotPassword extends Fragment implements AsyncInterface {

	TextView heading_txt;
	Button save_btn;
	EditText ed_password,ed_confirm_password;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		View view=inflater.inflate(R.layout.dot_password, null);

		heading_txt=(TextView) view.findViewById(R.id.heading_name);

		ed_password=(EditText)view.findViewById(R.id.ed_password);
		ed_confirm_password=(EditText)view.findViewById(R.id.ed_confirm_pswd);
		save_btn=(Button)view.findViewById(R.id.dotsave_btn);

		save_btn.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				Log.e("save_btn","save_btn");
				// The comparison uses the raw text with no trimming, so "abc " and "abc" do not
				// match, while two empty fields do match and an empty password is sent.
				if (TextUtils.equals(ed_password.getText().toString(), ed_confirm_password.getText().toString())) {
					ArrayList<NameValuePair> urlParams = new ArrayList<NameValuePair>();
					urlParams.add(new BasicNameValuePair("uid", Helper.getSaveData("uid", getActivity())));
					urlParams.add(new BasicNameValuePair("password", ed_password.getText().toString()));
					// The fragment is the callback, so the reply arrives in getDataFromThread
					// below; no connectivity check is made first.
					new AsyncTask(Constants.SET_DOT_PASSWORD, getActivity(), Constants.BASE_URL + "setDotPass", urlParams, DotPassword.this).execute();
				} else {
					Helper.showAlert(getActivity(), "Password and confirm password do not match");
				}
			}
		});
		
		return view;

	}

	@Override
	public void getDataFromThread(int code, String jsonString) throws JSONException {
		// The reply's "message" is shown for any outcome; a reply without that key throws
		// JSONException.
		Helper.showAlert(getActivity(), new JSONObject(jsonString).getString("message"));
	}
}
