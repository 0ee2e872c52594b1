/*
 * Lets the user pick a start and an end date, each written as "yyyy-MM-dd" text. Next opens Dot
 * with both dates as the "start_date" and "end_date" arguments; the logout button opens DotLogin
 * instead. Both go through a replace that adds no back stack entry.
 */
package com.calvotix.dot;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.soldevio.R;

import java.util.Calendar;

public class DateDot extends Fragment implements View.OnClickListener {
	private TextView txtStartDate, txtEndDate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.d_o_t, null);
		txtStartDate = (TextView) view.findViewById(R.id.start_date);
		txtEndDate = (TextView) view.findViewById(R.id.end_date);
		txtStartDate.setOnClickListener(this);
		txtEndDate.setOnClickListener(this);
		view.findViewById(R.id.btn_next).setOnClickListener(this);
		view.findViewById(R.id.btn_logout).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		Fragment fragment;
		switch (v.getId()) {
		case R.id.start_date:
		case R.id.end_date:
			showDatePicker((TextView) v);
			// Returns early so choosing a date never starts a transaction.
			return;
		case R.id.btn_next:
			Bundle bundle = new Bundle();
			bundle.putString("start_date", txtStartDate.getText().toString());
			bundle.putString("end_date", txtEndDate.getText().toString());
			fragment = new Dot();
			fragment.setArguments(bundle);
			break;
		// Only btn_logout reaches here, since it is the one other view wired to this listener.
		default:
			fragment = new DotLogin();
		}
		getFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
				.replace(R.id.container, fragment).commit();
	}

	private void showDatePicker(final TextView txtDate) {
		// The picker always opens on today, not on the date already shown.
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// DatePicker months are zero-based, so March arrives as 2 and is written as 03.
				txtDate.setText(String.format("%04d-%02d-%02d", year, month + 1, day));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}
}
