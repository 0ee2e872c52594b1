package com.calvotix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvotix.AppRunner;
import com.calvotix.dashboard.DashBoard;
import com.calvotix.helper.Helper;
import com.soldevio.R;

import org.junit.Test;

public class SignInTest extends AppRunner {

	@Test
	public void startShowsSignInAndSignsIn() {
		assertTrue(screen() instanceof SignIn);
		assertTrue(Helper.getSaveData("udid", activity).length() > 0);
		signIn();
		assertTrue(screen() instanceof DashBoard);
		assertEquals("1", Helper.getSaveData("uid", activity));
		assertEquals("10", Helper.getSaveData("employer_id", activity));
	}
}
