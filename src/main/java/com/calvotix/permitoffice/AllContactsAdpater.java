/*
 * List adapter that shows one contact name per row and supports type-ahead filtering. The
 * constructor copies every item into originalItems. Each filter pass searches that copy, and the
 * results then replace the adapter's live list through clear() and add(). Because the live list is
 * the one the caller passed in, that list changes too. mLock serialises access between the
 * background filtering work and the UI calls.
 */
package com.calvotix.permitoffice;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.soldevio.R;

import java.util.ArrayList;
import java.util.Locale;

public class AllContactsAdpater extends ArrayAdapter<AllContactsModel> implements Filterable{

	private Activity activity;
	private ArrayList<AllContactsModel> list;
	private int layoutId;
	private FriendModelFilter filter;

	/**
	 * Holds every item present at construction. Filtering always searches this copy, because
	 * clear() empties the live list.
	 */
	private ArrayList<AllContactsModel> originalItems = new ArrayList<AllContactsModel>();
	private final Object mLock = new Object();

	public AllContactsAdpater(Activity activity, ArrayList<AllContactsModel> list, int layoutId){
		super(activity, layoutId, list);
		this.activity=activity;
		this.list=list;
		this.layoutId=layoutId;
		cloneItems(list);
	}

	/**
	 * Copies references only, so the model objects are shared with the live list.
	 */
	private void cloneItems(ArrayList<AllContactsModel> list) {
		for (AllContactsModel gi : this.list) {
			originalItems.add(gi);
		}
	}

	@Override
	public int getCount() {
		// A null list reports zero rows instead of throwing.
		int count = 0;
		synchronized (mLock) {
			count = list != null ? list.size() : 0;
		}
		return count;
	}


	@Override
	public AllContactsModel getItem(int item) {
		AllContactsModel gi = null;
		synchronized (mLock) {
			gi = list != null ? list.get(item) : null;
		}
		return gi;
	}

	class ViewHolder
	{
		private TextView name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// A new row is inflated only when no recycled view is supplied; recycled views keep their
		// holder in the tag.
		if(convertView==null)
		{
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView=inflater.inflate(layoutId,null);

			viewHolder=new ViewHolder();

			viewHolder.name=(TextView)convertView.findViewById(R.id.name);
			
			convertView.setTag(viewHolder);
		}
		AllContactsModel iModel;
		synchronized (mLock) {
			iModel=list.get(position);
		}

		viewHolder=(ViewHolder)convertView.getTag();	

		viewHolder.name.setText(iModel.getName());


		return convertView;
	}

	@Override
	public Filter getFilter() {
		// Created lazily once and then reused for every filter call.
		if (filter == null) {
			filter = new FriendModelFilter();
		}
		return filter;
	}


	/**
	 * performFiltering runs off the UI thread, and publishResults then applies its result on the
	 * UI thread.
	 */
	private class FriendModelFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			// An empty or null prefix restores the full original list.
			if (prefix == null || prefix.length() == 0) {
				synchronized (mLock) {
					results.values = originalItems;
					results.count = originalItems.size();
				}
			} else {

				synchronized (mLock) {
					// Matching ignores case under the default locale. "jo" matches "John Smith"
					// through the whole name, and "sm" matches it through the word "smith".
					String prefixString = prefix.toString().toLowerCase(Locale.getDefault());
					final ArrayList<AllContactsModel> filteredItems = new ArrayList<AllContactsModel>();
					final ArrayList<AllContactsModel> localItems = new ArrayList<AllContactsModel>();
					// Iterates over a copy of originalItems rather than the snapshot itself.
					localItems.addAll(originalItems);
					final int count = localItems.size();
					for (int i = 0; i < count; i++) {
						final AllContactsModel item = localItems.get(i);
						// Each item must have a non-null name, or this call throws
						// NullPointerException.
						final String itemName = item.getName().toLowerCase(Locale.getDefault());

						if (itemName.startsWith(prefixString)) {
							filteredItems.add(item);
						} else {
							final String[] words = itemName.split(" ");
							final int wordCount = words.length;

							// Start at index 0, in case itemName starts with space(s)
							for (int k = 0; k < wordCount; k++) {
								if (words[k].startsWith(prefixString)) {
									filteredItems.add(item);
									// The break adds an item once even when several of its words
									// match.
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

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence prefix, FilterResults results) {
			synchronized (mLock) {
				ArrayList<AllContactsModel> localItems = (ArrayList<AllContactsModel>) results.values;
				notifyDataSetChanged();
				// Rebuilds the live list from the results; originalItems itself is never cleared.
				clear();
				for (AllContactsModel gi : localItems) {
					add(gi);
				}
			}
		}
	}
}
