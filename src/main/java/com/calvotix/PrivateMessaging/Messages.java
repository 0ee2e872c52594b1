/*
 * Fragment that shows the messages between the saved "uid" and the "uid2" argument, and sends new
 * ones. On creation it inflates the layout, wires the send button in init, and starts a background
 * request to getMessages. Replies from both getMessages and addMessage come back to
 * getDataFromThread, which rebuilds the whole list from the JSON and sets a fresh adapter on the
 * list view. init has to run before a request starts, because the callback writes to
 * messageListView.
 */
package com.calvotix.PrivateMessaging;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public class Messages extends Fragment implements AsyncInterface,
		View.OnClickListener {

	private EditText txtMessage;
	private Button btnSend;
	private ArrayList<MessagesModel> list;
	private ListView messageListView;
	private MessageAdapter adapter;

	/**
	 * Callback passed to every AsyncTask; it is this fragment, so replies land in
	 * getDataFromThread.
	 */
	private AsyncInterface listner = this;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.conversation, null);
		init(view);
		ArrayList<NameValuePair> urlParms = new ArrayList<NameValuePair>();
		urlParms.add(new BasicNameValuePair("uid", Helper.getSaveData("uid",
				getActivity())));
		// The second id is read from the fragment's arguments, so the fragment must be created
		// with a Bundle holding "uid2".
		urlParms.add(new BasicNameValuePair("uid2", getArguments().getString(
				"uid2")));
		// GET_MESSAGES is used for both requests, so the callback cannot tell a fetch result from a send
		// result.
		new AsyncTask(Constants.GET_MESSAGES, getActivity(), Constants.BASE_URL + "getMessages",
				urlParms, listner).execute();
		return view;
	}

	private void init(View view) {
		messageListView = (ListView) view.findViewById(R.id.messageList);
		txtMessage = (EditText) view.findViewById(R.id.txt_message);
		txtMessage.setImeActionLabel("Send", KeyEvent.KEYCODE_ENTER);
		btnSend = ((Button) view.findViewById(R.id.btn_send));
		btnSend.setOnClickListener(this);
	}

	@Override
	public void getDataFromThread(int code, String jsonString)
			throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		// Only a "response" of exactly "SUCCESS" touches the list; any other value leaves the
		// shown messages as they were, and a missing key throws JSONException to the caller.
		if (TextUtils.equals(json.getString("response"), "SUCCESS")) {
			// The list is replaced, not appended to, so the view shows exactly the reply's "data"
			// array; a reply with three objects gives three rows, an empty array gives an empty
			// list.
			list = new ArrayList<MessagesModel>();
			JSONArray data = json.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject obj = data.getJSONObject(i);
				MessagesModel model = new MessagesModel(obj.getString("id"),
						obj.getString("uid"), obj.getString("uid2"),
						obj.getString("message"), obj.getString("user1_name"),
						obj.getString("user2_name"), obj.getString("date"),
						obj.getString("user_message"));
				list.add(model);
			}
			// A new adapter is built for each successful reply instead of updating the old one.
			adapter = new MessageAdapter(getActivity(), list);
			messageListView.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_send:
					ArrayList<NameValuePair> urlParms = new ArrayList<NameValuePair>();
					urlParms.add(new BasicNameValuePair("uid", Helper.getSaveData("uid", getActivity())));
					urlParms.add(new BasicNameValuePair("uid2", getArguments().getString("uid2")));
					urlParms.add(new BasicNameValuePair("message", txtMessage.getText().toString()));
					// The reply to a send also goes through getDataFromThread, so the list changes
					// only if that reply carries "SUCCESS" and a "data" array.
					new AsyncTask(Constants.GET_MESSAGES, getActivity(), Constants.BASE_URL + "addMessage",urlParms, listner).execute();
				break;

			default:
				break;
		}
	}
}
