/*
 * Caches a list row's child views so adapters look them up once per inflated row.
 */
package com.calvotix.daily_log_remarks;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MyViewHolder {
	public TextView textview, Childtextview, Childtextviewtwo, endTime,endLocation;
	public ImageView parentImage;
	public RelativeLayout endLocationAndTime;
}
