/*
 * Lets the user set the alarm's switch, time, snooze and volume, and restores all four from saved
 * data when the view is built. Saving writes them back, then schedules or cancels the wake-up
 * broadcast. The time text always has "HH:mm" form, which both the time picker and nextTime parse.
 * schedule, alarmManager and receiver are static, so AlarmReceiver can reschedule the snooze with
 * the same PendingIntent that save cancels.
 */
package com.calvotix.Alarm;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.calvotix.helper.Helper;
import com.soldevio.R;

import java.util.Calendar;

/**
 * The alarm: on/off, time, snooze and volume, kept with Helper.saveData; save schedules
 * AlarmReceiver for the next time of day, or cancels it when off.
 */
public class Alarm extends Fragment implements View.OnClickListener {
	private CompoundButton alarmToggel;
	private TextView txtAlarmTime, txtSnoozeTime;
	private SeekBar alarmVolume;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.alarm, null);
		alarmToggel = (CompoundButton) view.findViewById(R.id.alarm_toggel);
		txtAlarmTime = (TextView) view.findViewById(R.id.txt_alarm_time);
		txtSnoozeTime = (TextView) view.findViewById(R.id.txt_snooze_time);
		alarmVolume = (SeekBar) view.findViewById(R.id.alarm_volume);
		txtAlarmTime.setOnClickListener(this);
		txtSnoozeTime.setOnClickListener(this);
		view.findViewById(R.id.Alarm_save).setOnClickListener(this);

		AudioManager audio = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
		// The bar's range is the alarm stream's own 0..max, so a saved progress can be handed
		// straight back to setStreamVolume.
		alarmVolume.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM));
		String volume = Helper.getSaveData("alarm_volume", getActivity());
		// With nothing saved, the bar starts at the stream's current volume; otherwise the saved
		// text must parse as an int.
		alarmVolume.setProgress(volume.equals("") ? audio.getStreamVolume(AudioManager.STREAM_ALARM)
				: Integer.parseInt(volume));
		// Only the exact text "true" turns the switch on, which matches what save writes with "" +
		// isChecked().
		alarmToggel.setChecked(Helper.getSaveData("alarm_on", getActivity()).equals("true"));
		String time = Helper.getSaveData("alarm_time", getActivity());
		txtAlarmTime.setText(time.equals("") ? Helper.getData(System.currentTimeMillis(), "HH:mm") : time);
		String snooze = Helper.getSaveData("alarm_snooze", getActivity());
		// Defaults to the first snooze choice. AlarmReceiver reads the number before the first
		// space of this text as minutes, so each array entry needs that shape.
		txtSnoozeTime.setText(snooze.equals("") ? getResources().getStringArray(R.array.snozee)[0] : snooze);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_alarm_time:
			String[] time = txtAlarmTime.getText().toString().split(":");
			new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					// Zero-padding keeps the two-digit "HH:mm" shape, e.g. 7 and 5 give "07:05".
					txtAlarmTime.setText(String.format("%02d:%02d", hourOfDay, minute));
				}
			}, Integer.parseInt(time[0]), Integer.parseInt(time[1]), true).show();
			break;
		case R.id.txt_snooze_time:
			final String[] snozee = getResources().getStringArray(R.array.snozee);
			new AlertDialog.Builder(getActivity()).setItems(snozee,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							txtSnoozeTime.setText(snozee[which]);
						}
					}).show();
			break;
		case R.id.Alarm_save:
			// All four values are written before scheduling, because AlarmReceiver reads the
			// volume and snooze from saved data when it fires.
			Helper.saveData("alarm_on", "" + alarmToggel.isChecked(), getActivity());
			Helper.saveData("alarm_time", txtAlarmTime.getText().toString(), getActivity());
			Helper.saveData("alarm_snooze", txtSnoozeTime.getText().toString(), getActivity());
			Helper.saveData("alarm_volume", "" + alarmVolume.getProgress(), getActivity());
			if (alarmToggel.isChecked()) {
				schedule(getActivity(), nextTime(txtAlarmTime.getText().toString()));
				Helper.toast(getActivity(), "Alarm set for " + txtAlarmTime.getText());
			} else {
				// The PendingIntent is equal to the one schedule used, so this cancels a pending
				// alarm or snooze.
				alarmManager(getActivity()).cancel(receiver(getActivity()));
				Helper.toast(getActivity(), "Alarm off");
			}
			// opened from the daily log's Sleep: back to the log
			if (getArguments() != null && getArguments().getBoolean("isDalilyLog"))
				getFragmentManager().popBackStack();
			break;
		}
	}

	/** The next moment, from now, at that "HH:mm". */
	private static long nextTime(String time) {
		String[] parts = time.split(":");
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
		calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// A time not after now moves to tomorrow: at 22:30, "07:15" today has passed, so it fires
		// tomorrow at 07:15; "22:30" itself also goes to tomorrow.
		if (calendar.getTimeInMillis() <= System.currentTimeMillis())
			calendar.add(Calendar.DATE, 1);
		return calendar.getTimeInMillis();
	}

	static void schedule(Context context, long at) {
		// RTC_WAKEUP uses wall-clock time and wakes the device; setting again with an equal
		// PendingIntent replaces the earlier alarm.
		alarmManager(context).set(AlarmManager.RTC_WAKEUP, at, receiver(context));
	}

	private static AlarmManager alarmManager(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	private static PendingIntent receiver(Context context) {
		// Request code 0, the same explicit intent and no flags give every call an equal
		// PendingIntent, which is what lets cancel and re-set find the existing one.
		return PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), 0);
	}
}
