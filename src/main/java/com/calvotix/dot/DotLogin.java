/*
 * Asks for the DOT password before records can be seen. Tapping the login button hides the
 * keyboard and posts the saved uid with the typed password to chkDotPass, and the reply comes back
 * through getDataFromThread. On SUCCESS the container is replaced by DateDot with enter and exit
 * animations; otherwise the server's message is shown in an alert.
 */
package com.calvotix.dot;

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

public class DotLogin extends Fragment implements View.OnClickListener,
		AsyncInterface {
	private EditText txtPassword;
	/**
	 * This fragment itself, used as the reply callback.
	 */
	private AsyncInterface listner=this;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dot_login, null);
		Initialize(view);
		return view;
	}

	private void Initialize(View view) {
		txtPassword = (EditText) view.findViewById(R.id.txt_password);
		ImageButton button = (ImageButton) view.findViewById(R.id.btn_login);
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			senServerRequest();
			break;
		}
	}

	private void senServerRequest() {
		Helper.hideKeyboard(getActivity(), txtPassword);
		ArrayList<NameValuePair> urlparams = new ArrayList<NameValuePair>();
		urlparams.add(new BasicNameValuePair("uid", Helper.getSaveData("uid",
				getActivity())));
		urlparams.add(new BasicNameValuePair("password", txtPassword.getText()
				.toString()));
		// The five-argument constructor keeps isPost true, so this is a POST with an
		// upload-progress wheel.
		new AsyncTask(Constants.CHECK_DOT_PASS, getActivity(), Constants.BASE_URL
				+ "chkDotPass", urlparams, this).execute();

	}

	@Override
	public void getDataFromThread(int code, String jsonString)
			throws JSONException {
		// The code is not checked, since this fragment starts only the one request.
		JSONObject jsonObject = new JSONObject(jsonString);
		if (TextUtils.equals(jsonObject.getString("response"),
				Constants.RESPONSE)) {
			// The replace is not added to the back stack, so Back from DateDot does not undo it
			// and return here.
			getFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
					.replace(R.id.container, new DateDot()).commit();
		} else {
			// A failed reply must carry a message field, or getString throws JSONException.
			Helper.showAlert(getActivity(), jsonObject.getString("message"));
		}
	}
}
