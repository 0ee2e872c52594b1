/*
 * Renders LogArchiveModel rows for LogArchive, each showing its date split over two lines and an
 * email icon. Row views are recycled, and a ViewHolder stored in each view's tag saves repeated
 * lookups. The email icon passes that row's PDF link to the owning fragment's showEmailDialog, so
 * the fragment given to the constructor must be a LogArchive or the cast fails on click. The
 * adapter also carries its own email dialog, which posts the email field as the recipient and
 * receives the reply through getDataFromThread.
 */
package com.calvotix.LogArchive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotix.helper.AsyncInterface;
import com.calvotix.helper.Constants;
import com.calvotix.helper.Helper;
import com.soldevio.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class LogArchiveAdapter extends ArrayAdapter<LogArchiveModel> implements
		AsyncInterface {
	private Activity context;
	private ArrayList<LogArchiveModel> list;
	private Fragment fragment;
	private AlertDialog dialog;
	private String email;
	private LogArchiveModel model;

	public LogArchiveAdapter(Activity context,
			ArrayList<LogArchiveModel> list, Fragment fragment) {
		// The layout resource given to the superclass is never used for rows, because getView
		// inflates log_archive_item itself and does not call super.
		super(context, R.layout.log_archive_list, list);
		this.context = context;
		this.list = list;
		this.fragment = fragment;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View rowView = convertView;
		// A new row is inflated only when no recycled view is offered; otherwise the holder saved
		// in the tag is reused.
		if (rowView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(R.layout.log_archive_item, null);
			viewHolder = new ViewHolder();

			viewHolder.txt_date = (TextView) rowView.findViewById(R.id.txt_date);
			viewHolder.btn_email = (ImageView) rowView
					.findViewById(R.id.btn_email);
			rowView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}

		// This field is overwritten on every bind, so it holds only the row rendered last.
		model = list.get(position);
		// The date must contain a comma: "A,B" is shown as "A" above "B", text after a second
		// comma is dropped, and a date with no comma throws ArrayIndexOutOfBoundsException.
		String date_string[] = model.getDate().split(",");
		viewHolder.txt_date.setText(date_string[0] + "\n" + date_string[1]);

		// A fresh listener is set on every bind, so a recycled icon always uses the position it
		// was last bound to.
		viewHolder.btn_email.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e(getClass().getSimpleName(), "Onclick");
				((LogArchive) fragment).showEmailDialog(list.get(position).getPdf_link());
			}
		});
		return (rowView);
	}
	
	/*
	 * Shows email dialog on click of mail
	 */
	public void showEmailDialog(final String pdfLink) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Set DOT Password");
		LayoutInflater inflater = context.getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_email, null);

		final EditText txtEmail = (EditText) view.findViewById(R.id.txt_email);
		builder.setView(view);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface arg0, int arg1) {
				Helper.hideKeyboard(context, txtEmail);
				ArrayList<NameValuePair> urlParms = new ArrayList<NameValuePair>();
				urlParms.add(new BasicNameValuePair("to", email));
				urlParms.add(new BasicNameValuePair("subject",
						"Log Archive Report"));
				urlParms.add(new BasicNameValuePair("message",pdfLink));
				new com.calvotix.helper.AsyncTask(
						Constants.LOG_ARCHIVE_EMAIL, context, Constants.BASE_URL
								+ "SendEmail",urlParms,
						LogArchiveAdapter.this).execute();
			}
		});
		dialog = builder.create();
		// The back key clears email and closes the dialog; returning false still lets the dialog
		// process the key itself.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int keyCode,
					KeyEvent arg2) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					email = "";
					dialog.dismiss();
				}

				return false;
			}
		});
		// The OK button starts disabled only when email is exactly the empty string, which the
		// back-key handler sets.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				if (TextUtils.equals(email, "")) {
					((AlertDialog) dialog).getButton(
							AlertDialog.BUTTON_POSITIVE).setEnabled(false);
				}
			}
		});
		dialog.show();
	}

	@Override
	public void getDataFromThread(int tag, String response)
			throws JSONException {
		// Every reply, whatever its tag or content, shows the same confirmation without being
		// parsed.
		Helper.showAlert(context, "Email has been sent");
	}

	/**
	 * Caches the two child views of one row so getView finds them once per inflated row.
	 */
	private class ViewHolder {
		private TextView txt_date;
		private ImageView btn_email;
	}
}
