/*
 * Renders a conversation with one message per row. Each row comes from conversation_row, which
 * holds both a sender block and a receiver block. The message's user_message flag decides which
 * block is shown and which text view gets the message, and the other block is hidden.
 */
package com.calvotix.PrivateMessaging;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldevio.R;

import java.util.ArrayList;

public class MessageAdapter extends ArrayAdapter<MessagesModel> {

	private ArrayList<MessagesModel> list;
	private MessagesModel model;
	private Activity context;

	public MessageAdapter(Activity context, ArrayList<MessagesModel> list) {
		super(context, R.layout.conversation_row, list);
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused, and the holder stores the four view lookups so a recycled row only
		// needs its visibility and text reset.
		if (convertView == null) {

			convertView = context.getLayoutInflater().inflate(
					R.layout.conversation_row, null);

			ViewHolder viewHolder = new ViewHolder();

			viewHolder.sender = (LinearLayout) convertView
					.findViewById(R.id.sender_layout);
			viewHolder.receiver = (RelativeLayout) convertView
					.findViewById(R.id.receiver_lyout);
			viewHolder.senderMessage = (TextView) convertView
					.findViewById(R.id.in_textMessage);
			viewHolder.receiverMessage = (TextView) convertView
					.findViewById(R.id.out_textMessage);

			convertView.setTag(viewHolder);
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		model = list.get(position);
		// "0" shows the message on the receiver side, "1" on the sender side
		if (TextUtils.equals(list.get(position).getUser_message(), "0")) {
			viewHolder.sender.setVisibility(View.GONE);
			viewHolder.receiver.setVisibility(View.VISIBLE);
			viewHolder.receiverMessage.setText(list.get(position).getMessage());
		} else if (TextUtils.equals(list.get(position).getUser_message(), "1")) {
			viewHolder.receiver.setVisibility(View.GONE);
			viewHolder.sender.setVisibility(View.VISIBLE);
			viewHolder.senderMessage.setText(list.get(position).getMessage());
		}
		// A flag other than "0" or "1" changes nothing, so a recycled row keeps the side and text
		// of the message it showed last.
		return convertView;
	}

	private class ViewHolder {
		private LinearLayout sender;
		private RelativeLayout receiver;
		private TextView senderMessage;
		private TextView receiverMessage;
	}
}
