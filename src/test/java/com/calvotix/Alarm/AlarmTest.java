/*
 * Drives the alarm screen from the dashboard and checks what it schedules with the alarm service.
 * One test sets 6:30 at volume 3, fires the alarm by sending its pending intent, and expects that
 * volume, a playing player and a snooze five minutes later. The other saves the alarm, then turns
 * it off, and checks that reopening the screen restores the stored settings.
 */
package com.calvotix.Alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.calvotix.AppRunner;
import com.soldevio.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class AlarmTest extends AppRunner {

	/**
	 * Shadow of the alarm service; it records scheduled alarms, which the tests read instead of
	 * waiting for the time to come.
	 */
	private ShadowAlarmManager alarms;

	@Before
	public void openAlarm() {
		alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		signIn();
		click(R.id.alarm_btn);
	}

	@Test
	public void setFor0630GoesOffAndSnoozes() throws Exception {
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Every media source reports a 60 s length, so the shadow player can be prepared and
		// started without real audio.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		click(R.id.alarm_toggel);
		click(R.id.txt_alarm_time);
		TimePickerDialog picker = (TimePickerDialog) ShadowAlertDialog.getLatestDialog();
		picker.updateTime(6, 30);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		this.<SeekBar>view(R.id.alarm_volume).setProgress(3);
		click(R.id.Alarm_save);

		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals("06:30:00", String.format("%tT", at));
		long wait = alarm.triggerAtTime - System.currentTimeMillis();
		// The next 6:30 always falls within a day of now, whichever side of 6:30 the test runs on.
		assertTrue(wait > 0 && wait <= 24 * 3600000L);

		alarm.operation.send();
		idle();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_ALARM));
		assertTrue(players.stream().anyMatch(MediaPlayer::isPlaying));
		// The snooze is expected five minutes after the alarm fires, with one second of slack.
		assertEquals(System.currentTimeMillis() + 5 * 60000,
				alarms.getNextScheduledAlarm().triggerAtTime, 1000);
	}

	@Test
	public void offCancelsAndReopeningShowsTheSettings() {
		click(R.id.alarm_toggel);
		click(R.id.txt_snooze_time);
		// Item 1 of the snooze list, which the screen later shows as "10 minutes".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		String time = text(R.id.txt_alarm_time);
		click(R.id.Alarm_save);
		assertEquals(1, alarms.getScheduledAlarms().size());
		click(R.id.alarm_toggel);
		click(R.id.Alarm_save);
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		activity.onBackPressed();
		idle();
		click(R.id.alarm_btn);
		assertFalse(this.<CompoundButton>view(R.id.alarm_toggel).isChecked());
		assertEquals(time, text(R.id.txt_alarm_time));
		assertEquals("10 minutes", text(R.id.txt_snooze_time));
	}
}
