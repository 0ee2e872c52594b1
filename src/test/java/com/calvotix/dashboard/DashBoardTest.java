/*
 * Tests the dashboard's navigation. Each of twelve buttons has to open its screen with the home
 * button shown, and back has to return to the dashboard with an empty back stack and the home
 * button hidden. The home button returns there too, the daily log button alerts while no
 * pre-screen log is saved, and the odometer button leaves the dashboard in place.
 */
package com.calvotix.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calvotix.AboutUs.AboutUs;
import com.calvotix.Alarm.Alarm;
import com.calvotix.AppRunner;
import com.calvotix.DailyLogPre.DailyLogPre;
import com.calvotix.Drivewyz.Drivewyze;
import com.calvotix.LogArchive.LogArchive;
import com.calvotix.PrePlannedRoute.PrePlannedRoute;
import com.calvotix.PrivateMessaging.AllContacts;
import com.calvotix.Setting.Settings;
import com.calvotix.calculator.CalculatorMain;
import com.calvotix.dot.DotLogin;
import com.calvotix.permitoffice.PermitOffices;
import com.calvotix.pretripinspection.PreTripInspection;
import com.soldevio.R;

import org.junit.Test;

public class DashBoardTest extends AppRunner {

	/**
	 * What counts as being on the dashboard: DashBoard shown, nothing on the back stack, home
	 * button hidden.
	 */
	private void assertOnDashBoard() {
		assertTrue(screen() instanceof DashBoard);
		assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
		assertEquals(View.GONE, view(R.id.home_btn).getVisibility());
	}

	@Test
	public void eachButtonOpensItsScreenAndBackReturns() {
		signIn();
		// Paired by index with the screens array below; both must keep the same length and order.
		int[] buttons = { R.id.pre_trip_btn, R.id.daily_pre_btn, R.id.navigation_btn,
				R.id.permit_office_btn, R.id.dot_btn, R.id.drivewys_btn, R.id.log_archive_btn,
				R.id.privateMsg_btn, R.id.settings_btn, R.id.calc_btn, R.id.alarm_btn,
				R.id.about_btn };
		Class<?>[] screens = { PreTripInspection.class, DailyLogPre.class, PrePlannedRoute.class,
				PermitOffices.class, DotLogin.class, Drivewyze.class, LogArchive.class,
				AllContacts.class, Settings.class, CalculatorMain.class, Alarm.class, AboutUs.class };
		for (int i = 0; i < buttons.length; i++) {
			click(buttons[i]);
			// Exact class equality, so a subclass of the expected screen would fail.
			assertEquals(screens[i], screen().getClass());
			assertEquals(View.VISIBLE, view(R.id.home_btn).getVisibility());
			activity.onBackPressed();
			assertOnDashBoard();
		}
	}

	@Test
	public void homeReturnsToDashBoard() {
		signIn();
		click(R.id.about_btn);
		click(R.id.home_btn);
		assertOnDashBoard();
	}

	@Test
	public void dailyLogWithoutPreScreenAlertsAndOdometerDoesNothing() {
		signIn();
		click(R.id.daily_log_btn);
		assertEquals("Please fill Pre Screen form first!", alertMessage());
		// The odometer button is expected to leave the user on the dashboard.
		click(R.id.odometer_btn);
		assertOnDashBoard();
	}
}
