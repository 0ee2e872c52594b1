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

	public int getGroupCount() { return groups.size(); }
	public int getChildrenCount(int g) { return 0; }
	public Object getGroup(int g) { return groups.get(g); }
	public Object getChild(int g, int c) { return groups.get(g).children.get(c); }
	public long getGroupId(int g) { return g; }
	public long getChildId(int g, int c) { return c; }
	public boolean hasStableIds() { return false; }
	public boolean isChildSelectable(int g, int c) { return true; }

	public View getGroupView(final int g, boolean e, View v, ViewGroup p) {
		if (v == null) {
			v = activity.getLayoutInflater().inflate(R.layout.daily_log_remark_parent, p, false);
			MyViewHolder holder = new MyViewHolder();
			holder.textview = (TextView) v.findViewById(R.id.Daily_Log_remark_parent_tv);
			holder.parentImage = (ImageView) v.findViewById(R.id.Daily_Log_remark_parent_Iv);
			v.setTag(holder);
		}
		MyViewHolder holder = (MyViewHolder) v.getTag();
		holder.textview.setText(groups.get(g).getString());
		holder.parentImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				remarks.showListData(g);
			}
		});
		return v;
	}

	public View getChildView(int g, int c, boolean l, View v, ViewGroup p) { return null; }
}
