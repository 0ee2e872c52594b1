/*
 * Shows the home dashboard as a grid of image buttons, each opening a feature screen. onCreateView
 * inflates the layout and wires each listed button to this fragment's onClick. onClick maps the
 * clicked id to a new fragment and, if one was chosen, swaps it into the container with animations
 * and a back-stack entry. The host activity must be MainController, since hiding and showing the
 * home button both go through that cast.
 */
package com.calvotix.dashboard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.calvotix.AboutUs.AboutUs;
import com.calvotix.Alarm.Alarm;
import com.calvotix.DailyLogPre.DailyLogPre;
import com.calvotix.Drivewyz.Drivewyze;
import com.calvotix.LogArchive.LogArchive;
import com.calvotix.PrePlannedRoute.PrePlannedRoute;
import com.calvotix.PrivateMessaging.AllContacts;
import com.calvotix.Setting.Settings;
import com.calvotix.calculator.CalculatorMain;
import com.calvotix.daily_log_remarks.DailyLogRemarks;
import com.calvotix.dot.DotLogin;
import com.calvotix.helper.Helper;
import com.calvotix.main.MainController;
import com.calvotix.permitoffice.PermitOffices;
import com.calvotix.pretripinspection.PreTripInspection;
import com.soldevio.R;

@SuppressLint("InflateParams")
public class DashBoard extends Fragment implements OnClickListener {

	ImageButton pre_trip_btn, daily_pre_btn, daily_log_btn, navigation_btn,
			permit_office_btn, dot_btn, drivewys_btn, log_archive_btn, odometer_btn,
			privatemsg_btn, settings_btn, calc_btn, alarm_btn, about_btn, drivewys_btn1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with a null parent, so the root ignores the container's layout params and the
		// fragment manager attaches the returned view itself.
		View convertView = inflater.inflate(R.layout.dashboard, null);
		Initialize(convertView);
		return convertView;

	}

	/**
	 * Runs each time the view is created, so coming back to the dashboard after its view was
	 * replaced hides the home button again. Each id must exist in the dashboard layout, or
	 * setOnClickListener throws a NullPointerException.
	 */
	private void Initialize(View v) {
		
		((MainController) getActivity()).hideHomeBtn();
		this.pre_trip_btn = (ImageButton) v.findViewById(R.id.pre_trip_btn);
		this.pre_trip_btn.setOnClickListener(this);
		this.daily_pre_btn = (ImageButton) v.findViewById(R.id.daily_pre_btn);
		this.daily_pre_btn.setOnClickListener(this);
		this.daily_log_btn = (ImageButton) v.findViewById(R.id.daily_log_btn);
		this.daily_log_btn.setOnClickListener(this);
		this.odometer_btn = (ImageButton) v.findViewById(R.id.odometer_btn);
		this.odometer_btn.setOnClickListener(this);
		this.navigation_btn = (ImageButton) v.findViewById(R.id.navigation_btn);
		this.navigation_btn.setOnClickListener(this);
		this.permit_office_btn = (ImageButton) v
				.findViewById(R.id.permit_office_btn);
		this.permit_office_btn.setOnClickListener(this);
		this.dot_btn = (ImageButton) v.findViewById(R.id.dot_btn);
		this.dot_btn.setOnClickListener(this);
		this.drivewys_btn = (ImageButton) v.findViewById(R.id.drivewys_btn);
		this.drivewys_btn.setOnClickListener(this);
		this.log_archive_btn = (ImageButton) v
				.findViewById(R.id.log_archive_btn);
		this.log_archive_btn.setOnClickListener(this);
		this.privatemsg_btn = (ImageButton) v
				.findViewById(R.id.privateMsg_btn);
		this.privatemsg_btn.setOnClickListener(this);
		this.settings_btn = (ImageButton) v.findViewById(R.id.settings_btn);
		this.settings_btn.setOnClickListener(this);
		this.calc_btn = (ImageButton) v.findViewById(R.id.calc_btn);
		this.calc_btn.setOnClickListener(this);
		this.alarm_btn = (ImageButton) v.findViewById(R.id.alarm_btn);
		this.alarm_btn.setOnClickListener(this);
		this.about_btn = (ImageButton) v.findViewById(R.id.about_btn);
		this.about_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Stays null for any id without a case, and for the daily log button when dailyLogId is
		// empty; the click then does nothing beyond the possible alert.
		android.support.v4.app.Fragment frgmnt = null;
		switch (v.getId()) {
		case R.id.pre_trip_btn:
			frgmnt = new PreTripInspection();
			break;
		case R.id.daily_pre_btn:
			frgmnt = new DailyLogPre();
			break;
		case R.id.daily_log_btn:
			// An empty saved dailyLogId, as Daily_Log_PopUp leaves after logout, shows an alert
			// instead of opening the remarks screen.
			if (!TextUtils.equals(Helper.getSaveData("dailyLogId", getActivity()), ""))
				frgmnt = new DailyLogRemarks();
			else
				Helper.showAlert(getActivity(), "Please fill Pre Screen form first!");
			break;
		case R.id.navigation_btn:
			frgmnt = new PrePlannedRoute();
			break;
		case R.id.permit_office_btn:
			frgmnt = new PermitOffices();
			break;
		case R.id.dot_btn:
			frgmnt = new DotLogin();
			break;
		case R.id.drivewys_btn:
			frgmnt = new Drivewyze();
			break;
		case R.id.log_archive_btn:
			frgmnt = new LogArchive();
			break;
		case R.id.privateMsg_btn:
			frgmnt = new AllContacts();
			break;
		case R.id.settings_btn:
			frgmnt = new Settings();
			break;
		case R.id.calc_btn:
			frgmnt = new CalculatorMain();
			break;
		case R.id.alarm_btn:
			frgmnt = new Alarm();
			break;
		case R.id.about_btn:
			frgmnt = new AboutUs();
			break;
		}

		if (frgmnt != null) {
			((MainController) getActivity()).showHomeBtn();
			// replace removes the dashboard from the container, and addToBackStack(null) lets Back
			// reverse the transaction, with pop_enter and pop_exit animating that return.
			getFragmentManager()
					.beginTransaction()
					.setCustomAnimations(R.anim.enter, R.anim.exit,
							R.anim.pop_enter, R.anim.pop_exit)
					.replace(R.id.container, frgmnt).addToBackStack(null)
					.commit();
		}

	}

}
