/*
 * Shows a dialog with no title and a transparent background, holding logout, email-and-logout and
 * cancel buttons that all share one click handler. Logout cancels the repeating alarm set by
 * MidNightBroadcastReceiver, resets the saved daily-log keys through Helper.saveData and then
 * kills the app's own process. The other buttons only close the dialog.
 */
package com.calvotix.daily_log_remarks;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import com.calvotix.DailyLogPre.DailyLogModel;
import com.calvotix.helper.Helper;
import com.calvotix.helper.ObjectSerializer;
import com.soldevio.R;

import java.io.IOException;
import java.util.ArrayList;

@SuppressLint({ "SetJavaScriptEnabled", "InflateParams" })
public class Daily_Log_PopUp extends DialogFragment implements
		OnClickListener {

	Button email, logout;
	ImageButton cancle;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.daily_log_remark_popup,
				null);
		this.email = (Button) convertView
				.findViewById(R.id.email_and_logout);
		this.email.setOnClickListener(this);
		
		this.logout = (Button) convertView
				.findViewById(R.id.logout);
		this.logout.setOnClickListener(this);
		
		this.cancle = (ImageButton) convertView.findViewById(R.id.dailogueCancleButton);
		this.cancle.setOnClickListener(this);
		
		// requestFeature must run before the dialog gets its content view, and DialogFragment sets
		// that view only after onCreateView returns, so calling it here works; a ColorDrawable of
		// 0 is fully transparent, leaving only the inflated layout's own background visible.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

		return convertView;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.logout:
			MidNightBroadcastReceiver receiver = new MidNightBroadcastReceiver();
			receiver.CancelAlarm(getActivity());
			clearSharePrefData();
			break;
		
		
		}
		// Cancel and every id other than logout reach only this dismiss.
		this.dismiss();
	}
	
	// An IOException from serializing the null list is only printed, so the remaining keys are
	// still written before the process is killed.
	private void clearSharePrefData() {
		Helper.saveData("dailyLogId", "", getActivity());
		
		ArrayList<DailyLogModel> daillyLogList = null;
		try {
			Helper.saveData("daily_log_object", ObjectSerializer.serialize(daillyLogList), getActivity());
		} catch (IOException e) {
			e.printStackTrace();
		}
		Helper.saveData("userCurrentState", "", getActivity());
		Helper.saveData("is_day_started", "false", getActivity());
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	

}
