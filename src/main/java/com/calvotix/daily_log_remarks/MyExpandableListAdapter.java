/*
 * Shows each Group as a single row whose text comes from its getString(), with no child rows.
 * Tapping a row's icon passes that row's position to the DailyLogRemarks given to the constructor,
 * which decides what to show.
 */
package com.calvotix.daily_log_remarks;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldevio.R;

import java.util.ArrayList;

/**
 * One row per duty status; its icon shows that status's times and places through
 * DailyLogRemarks.showListData.
 */
public class MyExpandableListAdapter extends BaseExpandableListAdapter {
	private Activity activity;
	private ArrayList<Group> groups;
	private DailyLogRemarks remarks;

	public MyExpandableListAdapter(Activity activity, ArrayList<Group> groups, DailyLogRemarks remarks) {
		this.activity = activity;
		this.groups = groups;
		this.remarks = remarks;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Zero children means no group expands, so the list never asks getChildView for a row and
		// never calls getChild.
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).children.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions and hasStableIds is false, so the list treats a row's identity
		// as its position only.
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
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.daily_log_remark_parent, parent, false);
			// The holder is built once per inflated row and kept on its tag, so recycled rows skip
			// the findViewById lookups.
			MyViewHolder holder = new MyViewHolder();
			holder.textview = (TextView) convertView
					.findViewById(R.id.Daily_Log_remark_parent_tv);
			holder.parentImage = (ImageView) convertView
					.findViewById(R.id.Daily_Log_remark_parent_Iv);
			convertView.setTag(holder);
		}
		MyViewHolder holder = (MyViewHolder) convertView.getTag();
		holder.textview.setText(groups.get(groupPosition).getString());
		// Set on every bind, not only at inflation, so a recycled row's icon reports the position
		// it now shows rather than the one it was created for.
		holder.parentImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				remarks.showListData(groupPosition);
			}
		});
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		return null;
	}
}
