/*
 * Checks the permit-office screen opened from the dashboard. It has two lists, USA (5 offices) and
 * Canada (4), and one search box that filters both by name. The match ignores case, since "NEW"
 * finds "New York" and "oversize" finds "Arizona Oversize Permits". An empty search restores both
 * full lists, and a row's call button dials that office.
 */
package com.calvotix.permitoffice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.calvotix.AppRunner;
import com.soldevio.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class PermitOfficesTest extends AppRunner {

	/** The offices a list shows, their names joined by "|". */
	private String names(int list) {
		// Every looper is idled first, so list updates posted after typing reach the adapters
		// before they are read.
		for (Looper looper : ShadowLooper.getAllLoopers())
			shadowOf(looper).idle();
		ListView view = view(list);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < view.getAdapter().getCount(); i++)
			names.append(i == 0 ? "" : "|").append(((NumberModel) view.getAdapter().getItem(i)).getName());
		return names.toString();
	}

	@Test
	public void listsSearchesAndCalls() {
		signIn();
		click(R.id.permit_office_btn);
		assertEquals(5, names(R.id.usa_list).split("\\|").length);
		assertEquals(4, names(R.id.canada_list).split("\\|").length);

		type(R.id.txt_search, "NEW");
		assertEquals("New Mexico Permit Office|New York Truck Permits", names(R.id.usa_list));
		assertEquals("New Brunswick Permit Office", names(R.id.canada_list));
		type(R.id.txt_search, "oversize");
		assertEquals("Arizona Oversize Permits", names(R.id.usa_list));
		assertEquals("Ontario Oversize Permits", names(R.id.canada_list));
		type(R.id.txt_search, "");
		assertEquals(5, names(R.id.usa_list).split("\\|").length);
		assertEquals(4, names(R.id.canada_list).split("\\|").length);

		ListView canada = view(R.id.canada_list);
		// Builds row 2 of the full Canada list straight from the adapter, with no recycled view,
		// and presses its call button.
		canada.getAdapter().getView(2, null, canada).findViewById(R.id.btn_call).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:416-555-0122", call.getDataString());
	}
}
