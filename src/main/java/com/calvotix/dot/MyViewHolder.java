/*
 * Groups references to a list row's name label, date label and email icon.
 */
package com.calvotix.dot;

import android.widget.ImageView;
import android.widget.TextView;

class MyViewHolder {

    public TextView txtParentName;
    public ImageView btnEmail;
    public TextView txtDate;


}
