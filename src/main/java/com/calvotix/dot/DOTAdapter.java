/*
 * Shows DOT documents under group headings, and each child row shows a document's date and an
 * email icon. Children come from each Group's getChildren() list, cast to DOTModel. Tapping the
 * icon hands that document's PDF link to the Dot fragment's showEmailDialog. Rows reuse their
 * views through MyViewHolder tags.
 */
package com.calvotix.dot;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldevio.R;

import java.util.ArrayList;

public class DOTAdapter extends BaseExpandableListAdapter {
	private Activity activity;
	private ArrayList<Group> groups;
	private Dot dot;

	public DOTAdapter(Activity activity, ArrayList<Group> groups, Dot dot) {
		this.activity = activity;
		this.groups = groups;
		this.dot = dot;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count comes straight from the group's list, so an empty list leaves the
		// heading with nothing to expand.
		return groups.get(groupPosition).getChildren().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getChildren().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		MyViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.dot_parent, null);
			holder = new MyViewHolder();
			holder.txtParentName = (TextView) convertView
					.findViewById(R.id.txt_date);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		// Dot names the groups itself; getString() only maps the raw keys.
		holder.txtParentName.setText(groups.get(groupPosition).string);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		MyViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.dot_child, null);
			holder = new MyViewHolder();
			// The child layout reuses the txt_date id; the holder keeps it in txtDate, separate
			// from the heading's txtParentName.
			holder.txtDate = (TextView) convertView.findViewById(R.id.txt_date);
			holder.btnEmail = (ImageView) convertView
					.findViewById(R.id.btn_email);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		// Final so the click listener below captures this row's model.
		final DOTModel model = (DOTModel) getChild(groupPosition, childPosition);
		holder.txtDate.setText(model.getDate());
		// Rebound on every call, so a recycled row emails the document it now shows, not the one
		// it first held.
		holder.btnEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dot.showEmailDialog(model.getPdf());
			}
		});
		return convertView;
	}
}
