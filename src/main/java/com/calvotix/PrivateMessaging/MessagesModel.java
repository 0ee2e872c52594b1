/*
 * Stores one message's ids, text, both user names and date as strings set once in the constructor;
 * only the text and the sender flag can be read back.
 */
package com.calvotix.PrivateMessaging;

/**
 * One message of a conversation; user_message ("1" or "0") tells which side sent it.
 */
public class MessagesModel {
	private String id;
	private String uid;
	private String uid2;
	private String message;
	private String user1_name;
	private String user2_name;
	private String date;
	private String user_message;

	public MessagesModel(String id, String uid, String uid2, String message,
			String user1_name, String user2_name, String date,
			String user_message) {
		this.id = id;
		this.uid = uid;
		this.uid2 = uid2;
		this.message = message;
		this.user1_name = user1_name;
		this.user2_name = user2_name;
		this.date = date;
		this.user_message = user_message;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Returned as the raw string, so callers compare it against "1" or "0" as text.
	 */
	public String getUser_message() {
		return user_message;
	}
}
