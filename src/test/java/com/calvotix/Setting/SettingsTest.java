/*
 * Tests the settings screens: an edited phone number survives reopening the profile, a DOT
 * password set here lets the DOT login through, and mismatched entries are refused with nothing
 * stored. The first row of the fake server's drivers table is where a stored DOT password would
 * appear.
 */
package com.calvotix.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvotix.AppRunner;
import com.calvotix.dot.DateDot;
import com.soldevio.R;

import org.json.JSONObject;
import org.junit.Test;

public class SettingsTest extends AppRunner {

	private JSONObject dana() throws Exception {
		return server.table("drivers").getJSONObject(0);
	}

	@Test
	public void profileRoundTrip() {
		signIn();
		click(R.id.settings_btn);
		click(R.id.edit_profile_btn);
		assertEquals("Dana Miller", text(R.id.txt_name));
		assertEquals("12 Depot Rd, Springfield", text(R.id.txt_address));
		type(R.id.txt_phone, "555-0199");
		click(R.id.btn_save);
		assertEquals("Profile updated successfully!", alertMessage());
		// Going back and reopening makes the form load again, so the new phone number shows as
		// stored while the email is left as it was.
		activity.onBackPressed();
		click(R.id.edit_profile_btn);
		assertEquals("555-0199", text(R.id.txt_phone));
		assertEquals("dana@fleet.test", text(R.id.txt_email));
	}

	@Test
	public void dotPasswordSetIsAcceptedByTheDotLogin() throws Exception {
		signIn();
		click(R.id.settings_btn);
		click(R.id.password_btn);
		type(R.id.ed_password, "dot42");
		type(R.id.ed_confirm_pswd, "dot42");
		click(R.id.dotsave_btn);
		assertEquals("DOT password has been set", alertMessage());
		// The password is then tried through the DOT login flow; reaching DateDot shows it was
		// accepted.
		click(R.id.home_btn);
		click(R.id.dot_btn);
		type(R.id.txt_password, "dot42");
		click(R.id.btn_login);
		assertTrue(screen() instanceof DateDot);
	}

	@Test
	public void differentEntriesAreRefused() throws Exception {
		signIn();
		click(R.id.settings_btn);
		click(R.id.password_btn);
		type(R.id.ed_password, "dot42");
		type(R.id.ed_confirm_pswd, "dot24");
		click(R.id.dotsave_btn);
		assertEquals("Password and confirm password do not match", alertMessage());
		// On a mismatch the driver row gets no dot_password key at all.
		assertFalse(dana().has("dot_password"));
	}
}
