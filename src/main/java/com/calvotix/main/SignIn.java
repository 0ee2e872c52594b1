/*
 * Login screen: it fills in a remembered email, checks the two fields when the login button is
 * pressed, and posts the credentials with the device id and type to the login endpoint. The reply
 * comes back through getDataFromThread because the fragment passes itself to AsyncTask as the
 * callback. A successful reply with renewal set swaps the container to DashBoard and stores the
 * returned uid and employer_id. The host activity must be a MainController.
 */
package com.calvotix.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calvotix.dashboard.DashBoard;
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

public class SignIn extends Fragment implements View.OnClickListener,
		AsyncInterface {

	private ImageButton btnLogin;
	private EditText txtEmail, txtPassword;
	private TextView txtSignUpLink;
	private CheckBox checkRemember;
	private String email, password;
	/**
	 * Handed to AsyncTask so the login reply is delivered to getDataFromThread on this fragment.
	 */
	private AsyncInterface asyncInterface=this;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view=inflater.inflate(R.layout.login, null);

		init(view);

		return view;
	}

	private void init(View view) {

		((MainController) getActivity()).hideHomeBtn();

		btnLogin = (ImageButton) view.findViewById(R.id.btn_login);
		txtEmail = (EditText) view.findViewById(R.id.txt_login_username);
		txtPassword = (EditText) view.findViewById(R.id.txt_login_password);
		txtSignUpLink = (TextView) view.findViewById(R.id.txt_signup_link);
		txtSignUpLink.setOnClickListener(this);
		checkRemember = (CheckBox) view
				.findViewById(R.id.checkBox_login_remember);
		btnLogin.setOnClickListener(this);

		getUsersCredentials();
	}

	private void getUsersCredentials() {
		// Fields are filled only when a username was saved before; the "passowrd" key must stay
		// spelled exactly as saveEmailAndPassord writes it.
		if (!TextUtils.equals(Helper.getSaveData("username", getActivity()), "")) {
			txtEmail.setText(Helper.getSaveData("username", getActivity()));
			txtPassword.setText(Helper.getSaveData("passowrd", getActivity()));
		}
	}

	/**
	 * Only the first empty field is flagged, and email is checked first: with both fields blank,
	 * only the email field shows an error.
	 */
	private void setStringsAndValidate() {

		email = txtEmail.getText().toString().trim();
		password = txtPassword.getText().toString().trim();

		View viewFoucs = null;
		boolean cancel = false;

		// Clears errors from the previous attempt so a field that is now filled no longer shows
		// one.
		txtEmail.setError(null);
		txtPassword.setError(null);

		if (TextUtils.isEmpty(email)) {
			viewFoucs = txtEmail;
			txtEmail.setError(getResources().getString(R.string.required_field));

			cancel = true;
		} else if (TextUtils.isEmpty(password)) {

			viewFoucs = txtPassword;
			txtPassword.setError(getResources()
					.getString(R.string.required_field));

			cancel = true;
		}
		if (cancel) {
			viewFoucs.requestFocus();
		} else {

			// Runs before the connectivity check, so a checked remember box stores the email even
			// when no request is sent.
			saveEmailAndPassord();
			// Without a connection, no request is built and this method does nothing more.
			if (Helper.connection(getActivity())) {
				ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("email", email));
				param.add(new BasicNameValuePair("password", password));
				// The device id is whatever was stored earlier under "udid"; parameter names are
				// sent exactly as spelled here.
				param.add(new BasicNameValuePair("deveice_id", Helper
						.getSaveData("udid", getActivity())));
				param.add(new BasicNameValuePair("deveice_type", Constants.MOBILET_TYPE));
				new AsyncTask(Constants.LOGIN, getActivity(),
						Constants.BASE_URL + "login", param, asyncInterface)
						.execute();
			}

		}
	}

	/**
	 * An unchecked box leaves any previously saved username in place.
	 */
	private void saveEmailAndPassord() {
		if (checkRemember.isChecked()) {
			Helper.saveData("username", email, getActivity());
			// The password is not kept on the device; one that was kept before is cleared.
			Helper.saveData("passowrd", "", getActivity());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			setStringsAndValidate();
			break;
		case R.id.txt_signup_link:
			// Opens the sign-up page in whichever app handles an ACTION_VIEW web link.
			String url = "http://vendor.example/";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
			break;
		}
	}

	/**
	 * "response" is compared case-insensitively, so "success" also counts; a missing key, or a
	 * missing "renewal" or "data", throws JSONException to the caller.
	 */
	@Override
	public void getDataFromThread(int code, String jsonString)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);

		if (jsonObject.getString("response").equalsIgnoreCase("SUCCESS")) {
			if (jsonObject.getBoolean("renewal")) {

				// commit() only schedules the swap, and the uid and employer_id below are saved in
				// this same call.
				getFragmentManager().beginTransaction()
						.replace(R.id.container, new DashBoard()).commit();

				JSONObject data = jsonObject.getJSONObject("data");
				Helper.saveData("uid", data.getString("uid"), getActivity());
				Helper.saveData("employer_id", data.getString("employer_id"),
						getActivity());
			} else {
				// The server accepted the login but reported no renewal.
				Helper.showAlert(getActivity(),
						"Your account has been expired");
			}
		} else {
			// Any response other than SUCCESS shows the server's own message.
			Helper.toast(getActivity(), jsonObject.getString("message"));
		}
	}

}
