/*
 * Offers three entries. Route planning and password open their screens at once. Profile editing
 * first asks the server for the driver's profile and opens UpdateProfile prefilled from the reply.
 * For that request this fragment is passed as the AsyncInterface, and getDataFromThread handles
 * the JSON text. Every screen goes through open(), which replaces the container and adds the
 * transaction to the back stack, so Back returns here.
 */
package com.calvotix.Setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvotix.PrePlannedRoute.PrePlannedRoute;
import com.calvotix.helper.AsyncInterface;
import com.calvotix.helper.AsyncTask;
import com.calvotix.helper.Constants;
import com.calvotix.helper.Helper;
import com.calvotix.password.DotPassword;
import com.calvotix.updateprofile.UpdateProfile;
import com.soldevio.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Settings extends Fragment implements View.OnClickListener, AsyncInterface {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.settings, null);
		view.findViewById(R.id.preplanned_btn).setOnClickListener(this);
		view.findViewById(R.id.edit_profile_btn).setOnClickListener(this);
		view.findViewById(R.id.password_btn).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.preplanned_btn:
			open(new PrePlannedRoute());
			break;
		case R.id.edit_profile_btn:
			ArrayList<NameValuePair> urlParams = new ArrayList<NameValuePair>();
			// The request is keyed by the uid kept in saved data; with none saved, the helper
			// yields whatever it stores for a missing key.
			urlParams.add(new BasicNameValuePair("uid", Helper.getSaveData("uid", getActivity())));
			// GET_USER_PROFILE tags the request; getDataFromThread ignores the code, since this is
			// the only request the fragment makes.
			new AsyncTask(Constants.GET_USER_PROFILE, getActivity(), Constants.BASE_URL
					+ "getDriver", urlParams, this).execute();
			break;
		case R.id.password_btn:
			open(new DotPassword());
			break;
		}
	}

	private void open(Fragment fragment) {
		getFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
				.replace(R.id.container, fragment).addToBackStack(null).commit();
	}

	@Override
	public void getDataFromThread(int code, String jsonString)
			throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		// TextUtils.equals tolerates null on either side; any other response value is treated as
		// failure.
		if (TextUtils.equals(json.getString("response"), Constants.RESPONSE)) {
			JSONObject data = json.getJSONObject("data");
			Bundle arguments = new Bundle();
			// Copies four profile fields under the same keys; if any is missing, getString throws
			// JSONException and the profile screen is not opened.
			for (String key : new String[] { "full_name", "email", "phone", "address" })
				arguments.putString(key, data.getString(key));
			UpdateProfile profile = new UpdateProfile();
			profile.setArguments(arguments);
			open(profile);
		} else {
			// On failure the server's own message is shown instead of opening the profile.
			Helper.showAlert(getActivity(), json.getString("message"));
		}
	}
}
