/*
 * Runs one HTTP request off the main thread and hands the reply to an AsyncInterface. The
 * constructor stores the request and builds a progress dialog that cannot be cancelled;
 * onPreExecute shows it, or cancels the task when Helper.connection reports no connection.
 * doInBackground packs every parameter into a multipart entity, sends it through JsonParse as a
 * POST or a GET, and reports bytes sent as wheel degrees. onPostExecute closes the dialog and
 * calls getDataFromThread with the code given at construction, so one listener can tell several
 * requests apart.
 */
package com.calvotix.helper;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.soldevio.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;

public class AsyncTask extends android.os.AsyncTask<String, Integer, String> {
	private String url;
	private List<NameValuePair> urlParams;

	protected AsyncInterface asyncInterface;
	private TransparentProgressDialog pd;
	private JsonParse parson;
	private Context context;
	private int code;
	private ProgressWheel progressWheel;
	/**
	 * True unless the six-argument constructor says otherwise; false means a GET with a spinning
	 * wheel.
	 */
	private boolean isPost = true;

	public AsyncTask(int code, Context context, String url,
			List<NameValuePair> urlParms, AsyncInterface asyncInterface) {
		this.url = url;
		this.urlParams = urlParms;
		this.asyncInterface = asyncInterface;
		this.context = context;
		this.code = code;
		pd = new TransparentProgressDialog(context, 111); 
		parson = new JsonParse();
	}

	public AsyncTask(int code, Context context, String url,
			List<NameValuePair> urlParms, AsyncInterface asyncInterface,
			boolean isPost) {
		this.url = url;
		this.urlParams = urlParms;
		this.asyncInterface = asyncInterface;
		this.context = context;
		this.code = code;
		// Must be set before the dialog is built on the next line, since the dialog reads it to
		// decide whether the wheel spins.
		this.isPost = isPost;
		pd = new TransparentProgressDialog(context, 111);
		parson = new JsonParse();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (Helper.connection(context)) {
			pd.show();
		} else {
			// A task cancelled here never runs onPostExecute, so the listener gets no reply.
			this.cancel(true);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		String json = "";
		// The listener reads totalSize, which is set only after all parts are added, so it covers
		// the whole body; for example, 1000 of 2000 bytes gives 180 degrees.
		CustomMultiPartEntity entity = new CustomMultiPartEntity(
				new CustomMultiPartEntity.ProgressListener() {

					@Override
					public void transferred(long num) {
						// Progress is scaled to the 360 degrees of the wheel
						publishProgress((int) ((num / (float) totalSize) * 360));
					}
				});
		for (NameValuePair item : urlParams) {
			try {
				// Only a parameter named file is sent as a file, read from the path in its value;
				// all others go as text parts.
				if (!TextUtils.equals(item.getName(), "file"))
					entity.addPart(item.getName(), new StringBody(item
							.getValue()));
				else
					entity.addPart(item.getName(), new FileBody(new File(item
							.getValue())));
			} catch (UnsupportedEncodingException e) {
				// A part that cannot be encoded is left out, and the request goes on without it.
				e.printStackTrace();
			}
		}
		totalSize = entity.getContentLength();
		Log.e("Size ", "" + totalSize);
		// The same entity and parameters go to JsonParse either way; only the method string
		// differs.
		if (isPost)
			json = parson.makeHttpRequest(url, "POST", urlParams, context,
					entity);
		else
			json = parson.makeHttpRequest(url, "GET", urlParams, context,
					entity);
		return json;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		progressWheel.incrementProgress(values[0]);
	}

	private long totalSize;

	@Override
	protected void onPostExecute(String jsonString) {
		super.onPostExecute(jsonString);
		pd.dismiss();
		try {
			// A reply that is not valid JSON makes the listener throw; the exception is only
			// printed, so the screen gets no further update.
			asyncInterface.getDataFromThread(code, jsonString);
			Log.e("jsonInSuperClass", jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private class TransparentProgressDialog extends Dialog {

		public TransparentProgressDialog(Context context, int resourceIdOfImage) {
			super(context, R.style.TransparentProgressDialog);
			WindowManager.LayoutParams wlmp = getWindow().getAttributes();
			wlmp.gravity = Gravity.CENTER_HORIZONTAL;
			getWindow().setAttributes(wlmp);
			setTitle(null);
			// Back cannot dismiss the dialog, so it stays until onPostExecute closes it.
			setCancelable(false);
			setOnCancelListener(null);
			LinearLayout ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams LayoutParameters = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			View view = LayoutInflater.from(context).inflate(
					R.layout.custome_dialog, null);
			// Sets the outer task's wheel, which onProgressUpdate later moves.
			progressWheel = (ProgressWheel) view.findViewById(R.id.progress);
			if (!isPost)
				progressWheel.spin();
			ll.addView(view, LayoutParameters);
			addContentView(ll, LayoutParameters);

		}
	}
}
