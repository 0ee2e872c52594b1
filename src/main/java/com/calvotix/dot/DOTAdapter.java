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

	public int getGroupCount() { return groups.size(); }
	public int getChildrenCount(int g) { return groups.get(g).getChildren().size(); }
	public Object getGroup(int g) { return groups.get(g); }
	public Object getChild(int g, int c) { return groups.get(g).getChildren().get(c); }
	public long getGroupId(int g) { return g; }
	public long getChildId(int g, int c) { return c; }
	public boolean hasStableIds() { return false; }
	public boolean isChildSelectable(int g, int c) { return true; }

	public View getGroupView(int g, boolean isExpanded, View convertView, ViewGroup parent) {
		MyViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.dot_parent, null);
			holder = new MyViewHolder();
			holder.txtParentName = (TextView) convertView.findViewById(R.id.txt_date);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		// Dot names the groups itself; getString() only maps the raw keys.
		holder.txtParentName.setText(groups.get(g).string);
		return convertView;
	}

	public View getChildView(int g, int c, boolean isLast, View convertView, ViewGroup parent) {
		MyViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.dot_child, null);
			holder = new MyViewHolder();
			holder.txtDate = (TextView) convertView.findViewById(R.id.txt_date);
			holder.btnEmail = (ImageView) convertView.findViewById(R.id.btn_email);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		final DOTModel model = (DOTModel) getChild(g, c);
		holder.txtDate.setText(model.getDate());
		holder.btnEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dot.showEmailDialog(model.getPdf());
			}
		});
		return convertView;
	}
}
