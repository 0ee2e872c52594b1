/*
 * Adapts a list of ActionModel entries to rows that show a start time and location, plus an end
 * time and location block when the entry has one. Rows are recycled. A newly inflated row has its
 * views looked up once and kept in a MyViewHolder stored as the view's tag. Later calls with that
 * row read the holder back instead of searching the views again.
 */
package com.calvotix.daily_log_remarks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldevio.R;

import java.util.ArrayList;

public class LocationAapter extends ArrayAdapter<ActionModel> {

	private Activity context;
	private ArrayList<ActionModel> action;

	public LocationAapter(Activity context, ArrayList<ActionModel> action,
			int groupPososition) {
		// The layout given to super is not used by the getView below, which inflates its own row
		// layout.
		super(context, R.layout.conversation_row, action);
		this.context = context;
		this.action = action;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater infalInflater = context.getLayoutInflater();
			// Inflating with a null parent means the row root's own layout params are ignored.
			convertView = infalInflater.inflate(
					R.layout.daily_log_remark_child, null);
			final MyViewHolder viewHolder = new MyViewHolder();
			viewHolder.Childtextview = (TextView) convertView
					.findViewById(R.id.daily_log_remark_time);
			viewHolder.Childtextviewtwo = (TextView) convertView
					.findViewById(R.id.daily_log_remark_Loc);

			viewHolder.endTime = (TextView) convertView
					.findViewById(R.id.daily_log_remark_time1);

			viewHolder.endLocation = (TextView) convertView
					.findViewById(R.id.daily_log_remark_Loc1);

			viewHolder.endLocationAndTime = (RelativeLayout) convertView
					.findViewById(R.id.endTimeAndLocation);

			convertView.setTag(viewHolder);

		}

		MyViewHolder viewHolder2 = (MyViewHolder) convertView.getTag();

		viewHolder2.Childtextview.setText(action.get(position).getTime());
		viewHolder2.Childtextviewtwo.setText(action.get(position).getLocation());

		// Both branches set the end block's visibility, so a recycled row never keeps the previous
		// entry's state. An empty end time hides the block. Any other value shows it, including
		// null, since TextUtils.equals(null, "") is false.
		if (!TextUtils.equals(action.get(position).getEndTime(), "")) {

			viewHolder2.endTime.setText(action.get(position).getEndTime());
			viewHolder2.endLocation.setText(action.get(position)
					.getEndLocation());
			viewHolder2.endLocationAndTime.setVisibility(View.VISIBLE);
		} else {
			viewHolder2.endLocationAndTime.setVisibility(View.GONE);
		}

		return convertView;

	}

	private class ViewHolder {
		private TextView textview, Childtextview, Childtextviewtwo, endTime,
				endLocation;

		private RelativeLayout endLocationAndTime;
	}

}
