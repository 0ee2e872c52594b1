/*
 * Shows drivers as rows with an add button and lets the list be filtered by name. list is the same
 * list object given to ArrayAdapter, while originalItems is a separate copy that every filter pass
 * searches, so narrowing the list never loses entries. Tapping a row's button asks for
 * confirmation, posts uid and uid2 to addContact, and drops the row from both lists; the server
 * reply then arrives in getDataFromThread. Access to the lists goes through mLock because
 * performFiltering runs on the filter's worker thread.
 */
package com.calvotix.PrivateMessaging;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calvotix.helper.AsyncInterface;
import com.calvotix.helper.AsyncTask;
import com.calvotix.helper.Constants;
import com.calvotix.helper.Helper;
import com.soldevio.R;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AddContactsAdapter extends ArrayAdapter<AddContactsModel>
		implements Filterable, AsyncInterface {
	private ArrayList<AddContactsModel> list;
	private int layoutId;
	private Activity activity;
	/**
	 * The unfiltered copy that each filter pass starts from; it holds the same model objects as
	 * list.
	 */
	private ArrayList<AddContactsModel> originalItems = new ArrayList<AddContactsModel>();
	private FriendModelFilter filter;
	/**
	 * Guards list and originalItems between performFiltering on the worker thread and the methods
	 * that run on the UI thread.
	 */
	private final Object mLock = new Object();
	private AsyncInterface listner = this;

	public AddContactsAdapter(Activity activity,
			ArrayList<AddContactsModel> list, int layoutId) {
		super(activity, layoutId, list);
		this.activity = activity;
		this.list = list;
		this.layoutId = layoutId;
		cloneItems(list);
	}

	/**
	 * Fills originalItems from the field list, which the constructor has already assigned.
	 */
	private void cloneItems(ArrayList<AddContactsModel> list2) {
		for (AddContactsModel gi : list) {
			originalItems.add(gi);
		}
	}

	@Override
	public int getCount() {
		synchronized (mLock) {
			// A null list counts as empty, so the ListView shows no rows.
			return list != null ? list.size() : 0;
		}
	}

	@Override
	public AddContactsModel getItem(int item) {
		synchronized (mLock) {
			return list != null ? list.get(item) : null;
		}
	}

	/**
	 * position is the row index at the time of the tap, and list.get(position) reads the entry at
	 * that index when OK is pressed.
	 */
	private void showDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Alert")
				.setMessage("Do you want to add this contact?")
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								ArrayList<NameValuePair> urlParms = new ArrayList<NameValuePair>();
								urlParms.add(new BasicNameValuePair("uid",
										Helper.getSaveData("uid", activity)));
								urlParms.add(new BasicNameValuePair("uid2",
										list.get(position).getId()));

								new AsyncTask(Constants.ADD_CONTACT, activity,
										Constants.BASE_URL+"addContact",
										urlParms, listner).execute();
								// The row is dropped at once, before the server replies, from the
								// list and from originalItems, so clearing the filter leaves it out.
								originalItems.remove(list.remove(position));
								notifyDataSetChanged();
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
		// Create the AlertDialog object and show it
		builder.create().show();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(layoutId, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.txt_name);
			viewHolder.addContact = (ImageButton) convertView
					.findViewById(R.id.btn_add);
			convertView.setTag(viewHolder);
		}
		AddContactsModel iModel;
		synchronized (mLock) {
			iModel = list.get(position);
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.name.setText(iModel.getName());

		// A new listener is set on every bind, because a recycled view would otherwise keep the
		// listener and position of the row it showed before.
		viewHolder.addContact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showDialog(position);
			}
		});

		return convertView;
	}

	class ViewHolder {
		private TextView name;
		private ImageButton addContact;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new FriendModelFilter();
		}
		return filter;
	}

	private class FriendModelFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			// An empty or null prefix returns originalItems itself, so publishResults restores
			// every remaining entry.
			if (prefix == null || prefix.length() == 0) {
				synchronized (mLock) {
					results.values = originalItems;
					results.count = originalItems.size();
				}
			} else {
				synchronized (mLock) {
					// The prefix and each name are lower-cased with the default locale, so
					// matching ignores case.
					String prefixString = prefix.toString().toLowerCase(
							Locale.getDefault());

					ArrayList<AddContactsModel> filteredItems = new ArrayList<AddContactsModel>();
					ArrayList<AddContactsModel> localItems = new ArrayList<AddContactsModel>();
					localItems.addAll(originalItems);

					final int count = localItems.size();

					for (int i = 0; i < count; i++) {
						final AddContactsModel item = localItems.get(i);
						final String itemName = item.getName().toLowerCase(
								Locale.getDefault());

						// A name matches if the whole name or any space-separated word in it
						// starts with the prefix. For example, with prefix "sm", "John Smith"
						// fails the first test but passes on its word "smith".
						if (itemName.startsWith(prefixString)) {
							/*
							 * Case matches on prefix. Add it to list.
							 */
							filteredItems.add(item);
						} else {
							final String[] words = itemName.split(" ");
							final int wordCount = words.length;

							// Start at index 0, in case itemName starts with
							// space(s)
							for (int k = 0; k < wordCount; k++) {
								if (words[k].startsWith(prefixString)) {
									filteredItems.add(item);
									break;
								}
							}
						}
					}
					results.values = filteredItems;
					results.count = filteredItems.size();
				}
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence prefix,
				FilterResults results) {
			synchronized (mLock) {
				// clear and add are ArrayAdapter methods working on the same list object, so list
				// ends up holding exactly the filtered entries, and each call also refreshes the
				// view by default.
				ArrayList<AddContactsModel> localItems = (ArrayList<AddContactsModel>) results.values;

				notifyDataSetChanged();
				clear();

				for (AddContactsModel gi : localItems) {
					add(gi);
				}
			}
		}
	}

	@Override
	public void getDataFromThread(int code, String jsonString)
			throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		// A failed add shows the server's message, since the row is already gone.
		if (TextUtils.equals(json.getString("response"), "SUCCESS")) {
			Helper.showAlert(activity, "Contact Added successfully!");
		} else {
			Helper.showAlert(activity, json.getString("message"));
		}
	}
}
