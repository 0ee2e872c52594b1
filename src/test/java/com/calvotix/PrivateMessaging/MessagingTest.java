/*
 * Tests private messaging end to end: picking a contact from the candidate list, sending a
 * message, and seeing a reply that a second user posts straight to the fake server. The rows of
 * each list are built from its adapter, so their texts can be read without drawing the views on
 * screen. openConversation() goes back to the contacts list and opens its first contact, so each
 * call reloads the thread from the server.
 */
package com.calvotix.PrivateMessaging;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvotix.AppRunner;
import com.calvotix.helper.Constants;
import com.soldevio.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MessagingTest extends AppRunner {

	@Test
	public void addsAContactAndTalksWithThem() throws Exception {
		signIn();
		click(R.id.privateMsg_btn);
		// The contacts list starts empty for the signed-in driver.
		assertEquals(0, this.<ListView>view(R.id.all_contacts).getCount());
		click(R.id.btn_add_contacts);
		// Both candidates are listed, in this order, joined by names().
		assertEquals("Lee Carter, Sam Ortiz", names(R.id.list_add_contacts, R.id.txt_name));
		row(R.id.list_add_contacts, 0).findViewById(R.id.btn_add).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to add this contact?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Contact Added successfully!", alertMessage());
		// The added person leaves the candidate list, and is still gone after the screen is
		// reopened below, so the removal is stored and not only shown.
		assertEquals("Sam Ortiz", names(R.id.list_add_contacts, R.id.txt_name));
		activity.onBackPressed();
		idle();
		click(R.id.btn_add_contacts);
		assertEquals("Sam Ortiz", names(R.id.list_add_contacts, R.id.txt_name));

		openConversation();
		type(R.id.txt_message, "Running late at the depot");
		click(R.id.btn_send);
		// The driver's own message is shown on the sender side, which bubble() marks with "1".
		assertEquals("1 Running late at the depot", bubble(0));

		// Lee (uid 2) answers from his own phone
		HttpURLConnection lee = (HttpURLConnection) new URL(
				Constants.BASE_URL + "addMessage").openConnection();
		// Turning on output makes HttpURLConnection send a POST, carrying the form body written
		// below.
		lee.setDoOutput(true);
		try (OutputStream out = lee.getOutputStream()) {
			// Form-encoded, so "+" stands for a space and the stored message reads "No rush".
			out.write("uid=2&uid2=1&message=No+rush".getBytes("UTF-8"));
		}
		// Reading the response code is what sends the request; 200 confirms the server accepted
		// it.
		assertEquals(200, lee.getResponseCode());
		// Reopening the thread reloads it, so the reply now shows up as a second row.
		openConversation();
		assertEquals(2, this.<ListView>view(R.id.messageList).getCount());
		assertEquals("1 Running late at the depot", bubble(0));
		assertEquals("0 No rush", bubble(1));
	}

	private void openConversation() {
		activity.onBackPressed();
		idle();
		assertEquals("Lee Carter", names(R.id.all_contacts, R.id.name));
		ListView contacts = view(R.id.all_contacts);
		// The row view can be null here; only the position is used to choose the contact.
		contacts.performItemClick(null, 0, 0);
		idle();
	}

	private View row(int list, int position) {
		ListView listView = view(list);
		// A null convertView makes the adapter build a fresh row on every call.
		return listView.getAdapter().getView(position, null, listView);
	}

	private String names(int list, int name) {
		StringBuilder names = new StringBuilder();
		// The separator goes only before the second and later names, so one item gives a bare name
		// and none gives "".
		for (int i = 0; i < this.<ListView>view(list).getCount(); i++)
			names.append(i > 0 ? ", " : "")
					.append(((TextView) row(list, i).findViewById(name)).getText());
		return names.toString();
	}

	/** "1 text" on the sender's side, "0 text" on the other's. */
	private String bubble(int position) {
		View row = row(R.id.messageList, position);
		// The side is decided only by whether sender_layout is visible; the text is then read from
		// in_textMessage for that side and from out_textMessage for the other.
		boolean mine = row.findViewById(R.id.sender_layout).getVisibility() == View.VISIBLE;
		return (mine ? "1 " : "0 ") + ((TextView) row.findViewById(
				mine ? R.id.in_textMessage : R.id.out_textMessage)).getText();
	}
}
