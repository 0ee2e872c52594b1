package com.calvotix;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.calvotix.main.MainController;
import com.soldevio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.FleetServer;

/**
 * Starts the server replacement and the app's MainController, and runs the app's requests
 * inline so that a test can act and then look.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRunner {

	protected FleetServer server;
	protected MainController activity;

	@Before
	public void startApp() throws Exception {
		// A fresh server each test, so tables never carry over.
		server = FleetServer.start();
		// AsyncTasks run on the calling thread, so a request has finished by the time click
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// the device's id, which a device has and Robolectric leaves unset
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "device-1");
		// setup takes the activity through create, start and resume, so SignIn is shown.
		activity = Robolectric.buildActivity(MainController.class).setup().get();
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	/** Signs in as Dana (uid 1), whose subscription the test renews, and idles on the dashboard. */
	protected void signIn() {
		server.renew("1");
		type(R.id.txt_login_username, "dana@fleet.test");
		type(R.id.txt_login_password, "road123");
		// click idles, so the dashboard is up when this returns.
		click(R.id.btn_login);
	}

	/** The device's position. */
	protected void at(double lat, double lon) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		// Only the GPS provider is set; GPSTracker reads that one first.
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	protected void idle() {
		// Runs every task queued on the main looper, including pending fragment transactions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected <T extends View> T view(int id) {
		T view = activity.findViewById(id);
		if (view == null)
			throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
		return view;
	}

	protected void click(int id) {
		view(id).performClick();
		// Idles so that work posted by the click is done before the test looks.
		idle();
	}

	protected void type(int id, String text) {
		((TextView) view(id)).setText(text);
	}

	protected String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	/** The screen shown in the container. */
	protected Fragment screen() {
		// Idles first, so a pending fragment transaction has committed before the lookup.
		idle();
		return activity.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	protected String alertMessage() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// null when no alert has been shown.
		return alert == null ? null : shadowOf(alert).getMessage().toString();
	}
}
