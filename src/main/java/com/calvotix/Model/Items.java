/*
 * Groups two public text views with no behaviour of its own, for callers to fill.
 */
package com.calvotix.Model;

import android.widget.TextView;

public class Items {
	public TextView textOne;
	public TextView textTwo;
}
