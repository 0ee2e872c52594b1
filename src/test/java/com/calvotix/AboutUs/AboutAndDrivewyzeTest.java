/*
 * Opens two information screens from the dashboard after sign-in. One test checks that the about
 * screen shows its title and each of twelve numbered strings. The other checks that tapping the
 * link starts a view intent whose data is exactly the link's text.
 */
package com.calvotix.AboutUs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.calvotix.AppRunner;
import com.calvotix.Drivewyz.Drivewyze;
import com.soldevio.R;

import java.util.ArrayList;

import org.junit.Test;

public class AboutAndDrivewyzeTest extends AppRunner {

	@Test
	public void aboutShowsItsTexts() {
		signIn();
		click(R.id.about_btn);
		assertTrue(screen() instanceof AboutUs);
		for (int i = 0; i <= 12; i++) {
			// Index 0 is the title string; 1 to 12 are looked up by name, about_string_1 onward.
			String text = activity.getString(i == 0 ? R.string.about_us : activity.getResources()
					.getIdentifier("about_string_" + i, "string", activity.getPackageName()));
			ArrayList<View> found = new ArrayList<View>();
			screen().getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
			assertFalse(text, found.isEmpty());
		}
	}

	@Test
	public void drivewyzeLinkOpensThePage() {
		signIn();
		click(R.id.drivewys_btn);
		assertTrue(screen() instanceof Drivewyze);
		click(R.id.txt_link);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(text(R.id.txt_link), intent.getDataString());
	}
}
