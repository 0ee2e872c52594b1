package com.calvotix.Alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;

import com.calvotix.helper.Helper;

/**
 * The alarm going off: the default alarm tone at the saved volume, and again after the snooze
 * time until the alarm is switched off.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Both saved values are written by Alarm's save before any schedule, and they are parsed
		// with no fallback.
		audio.setStreamVolume(AudioManager.STREAM_ALARM,
				Integer.parseInt(Helper.getSaveData("alarm_volume", context)), 0);
		Ringtone tone = RingtoneManager.getRingtone(context,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
		tone.setStreamType(AudioManager.STREAM_ALARM);
		tone.play();
		// The number before the first space is taken as minutes: text starting "10 " gives 600000
		// ms. Rescheduling on every firing is what repeats the alarm until Alarm cancels it.
		int snooze = Integer.parseInt(Helper.getSaveData("alarm_snooze", context).split(" ")[0]);
		Alarm.schedule(context, System.currentTimeMillis() + snooze * 60000L);
	}
}
