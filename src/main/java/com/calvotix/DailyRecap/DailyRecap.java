/*
 * Shows a driver's on-duty hour totals for the current daily log. onCreateView first calls init,
 * which binds the five value TextViews and sets two day-count labels from the cycle of the first
 * saved daily log. It then posts the saved daily log id and the current date to the "dailyrecap"
 * endpoint, with this fragment as the callback. When the reply's "response" is SUCCESS,
 * getDataFromThread copies the five totals into the views that init bound.
 */
package com.calvotix.DailyRecap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvotix.DailyLogPre.DailyLogModel;
import com.calvotix.daily_log_remarks.DailyLogRemarks;
import com.calvotix.helper.AsyncInterface;
import com.calvotix.helper.Helper;
import com.calvotix.helper.Constants;
import com.calvotix.helper.ObjectSerializer;
import com.soldevio.R;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyRecap extends Fragment implements AsyncInterface {

	/**
	 * The request receives this fragment as its listener, so the server reply comes back through
	 * getDataFromThread below.
	 */
	private AsyncInterface listner = this;
	private TextView on_duty_hr, on_duty_last_six_day, on_duty_seven_day,
			on_duty_today, total_hr_ava_tomorrow;
	private String dayCount;
	private String day_string = "Total Hrs. on Duty last " + dayCount + " days, including today";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.daily_recap, null);
		// init must run before the request is started, because getDataFromThread writes into the
		// TextViews that init assigns.
		init(view);
		ArrayList<NameValuePair> urlParms = new ArrayList<NameValuePair>();
		urlParms.add(new BasicNameValuePair("daily_log_id", Helper
				.getSaveData("dailyLogId", getActivity())));
		urlParms.add(new BasicNameValuePair("date",
				DailyLogRemarks.getCurrentDateTime()));

		// getDataFromThread ignores the request tag and treats every reply the same way.
		new com.calvotix.helper.AsyncTask(9,
				getActivity(), Constants.BASE_URL + "dailyrecap",
				urlParms, listner, false).execute();
		return view;
	}

	private void init(View view) {
		on_duty_hr = (TextView) view.findViewById(R.id.txt_onduty_total);
		on_duty_today = (TextView) view.findViewById(R.id.txt_onduty_today);
		on_duty_last_six_day = (TextView) view
				.findViewById(R.id.txt_last_6_days);
		total_hr_ava_tomorrow = (TextView) view.findViewById(R.id.txt_ava_tomorrow);
		on_duty_seven_day = (TextView) view.findViewById(R.id.txt_last_7_days);

		try{
			// The log list is stored serialized under "daily_log_object"; only its first entry's
			// cycle is read, and an IOException is printed, leaving both labels as the layout
			// defines them.
			ArrayList<DailyLogModel> daillyLogList = ((ArrayList) ObjectSerializer
					.deserialize(Helper.getSaveData("daily_log_object", getActivity())));

			if (daillyLogList != null ) {
			String cycle = daillyLogList.get(0).getCycle();
			// number of past days shown in the shorter total, today included
			int dayCount;
			// For example, "70hr/8days" gives labels of 7 and 8 days, "120hr/14days" gives 13 and
			// 14, and any other cycle gives 6 and 7.
			if(TextUtils.equals(cycle, "70hr/8days")){				
				dayCount = 7;
			}else if(TextUtils.equals(cycle, "120hr/14days")){
				dayCount = 13;
			}else{
				dayCount = 6;
			}
		
			String day_string = "Total Hrs. on Duty last "+dayCount+" days, including today";
			TextView less_day = (TextView) view.findViewById(R.id.less_day);
			less_day.setText(day_string);

			// The second label always names one day more than the first, so it spans the whole
			// cycle, e.g. 8 days for "70hr/8days".
			dayCount++;
			String next_string = "Total Hrs. on Duty last "+dayCount+" days, including today";
			TextView day = (TextView) view.findViewById(R.id.day);
			day.setText(next_string);
			}
		}catch(IOException ex){
			ex.printStackTrace();
		}
	}

	@Override
	public void getDataFromThread(int code, String response)
			throws JSONException {
		// A reply without a "response" key makes getString throw JSONException to the caller; any
		// value other than SUCCESS leaves every view unchanged.
		JSONObject jsonObject = new JSONObject(response);
		String actualResponse = jsonObject.getString("response");
		if (TextUtils.equals(actualResponse, "SUCCESS")) {
			JSONObject data = jsonObject.getJSONObject("data");
			on_duty_hr.setText(data.getString("total_onduty"));
			on_duty_today.setText(data.getString("onduty_today"));
			// These two values come from fixed 6-day and 7-day keys, whatever day counts init put
			// on the labels.
			on_duty_last_six_day.setText(data.getString("total_6days_hr"));
			on_duty_seven_day.setText(data.getString("total_7days_hr"));
			total_hr_ava_tomorrow.setText(data.getString("total_available"));
		}
	}

}
