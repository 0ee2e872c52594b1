/*
 * Exercises the sign-in screen against the in-memory server. It covers a full sign-in that lands
 * on the dashboard with the ids saved, required-field checks that send nothing, the server's
 * failure message, and an expiry alert for the right password when the account is not renewed. It
 * also covers remember-me refilling only the email, and the sign-up link.
 */
package com.calvotix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calvotix.AppRunner;
import com.calvotix.dashboard.DashBoard;
import com.calvotix.helper.Helper;
import com.soldevio.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppRunner {

	/**
	 * Goes through the same fields and button a user would; it does no waiting of its own.
	 */
	private void login(String email, String password) {
		type(R.id.txt_login_username, email);
		type(R.id.txt_login_password, password);
		click(R.id.btn_login);
	}

	private CharSequence error(int id) {
		return ((EditText) view(id)).getError();
	}

	@Test
	public void startShowsSignInAndSignsIn() {
		assertTrue(screen() instanceof SignIn);
		assertTrue(Helper.getSaveData("udid", activity).length() > 0);
		signIn();
		assertTrue(screen() instanceof DashBoard);
		assertEquals("1", Helper.getSaveData("uid", activity));
		assertEquals("10", Helper.getSaveData("employer_id", activity));
		// the password went over TLS
		assertEquals("road123", server.received.get(0).get("password"));
		// secure is set when the request arrived at the HTTPS side of the server, so the password
		// was not sent as plain HTTP.
		assertTrue(server.received.get(0).secure);
	}

	@Test
	public void emptyFieldsAreRequired() {
		String required = activity.getString(R.string.required_field);
		login("", "road123");
		assertEquals(required, error(R.id.txt_login_username).toString());
		login("dana@fleet.test", "");
		// The username error is gone once it has a value, so each press re-checks both fields.
		assertNull(error(R.id.txt_login_username));
		assertEquals(required, error(R.id.txt_login_password).toString());
		// Neither attempt reached the server, so the checks run before any request is made.
		assertTrue(server.received.isEmpty());
	}

	@Test
	public void wrongPasswordShowsServerMessage() {
		login("dana@fleet.test", "wrong");
		assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
		assertTrue(screen() instanceof SignIn);
	}

	@Test
	public void accountNotRenewedIsExpired() {
		// The server answers renewal as false unless renew was called for the uid, and this test
		// never calls it, so the app shows the expiry alert and keeps no uid.
		login("dana@fleet.test", "road123");
		assertEquals("Your account has been expired", alertMessage());
		assertTrue(screen() instanceof SignIn);
		assertEquals("", Helper.getSaveData("uid", activity));
	}

	@Test
	public void rememberMeRefillsNextTime() {
		((CheckBox) view(R.id.checkBox_login_remember)).setChecked(true);
		signIn();
		// A fresh MainController stands for the next launch; saved preferences survive it.
		activity = Robolectric.buildActivity(MainController.class).setup().get();
		assertEquals("dana@fleet.test", text(R.id.txt_login_username));
		assertEquals("", text(R.id.txt_login_password));
		// The password must not be stored as any value of the default preferences, not just left
		// out of the field.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getAll().containsValue("road123"));
	}

	@Test
	public void signUpLinkOpensThePage() {
		click(R.id.txt_signup_link);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://vendor.example/", intent.getDataString());
	}
}
