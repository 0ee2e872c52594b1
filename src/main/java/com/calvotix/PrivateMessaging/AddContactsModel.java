package com.calvotix.PrivateMessaging;

/**
 * A driver who can be added as a contact: the driver's uid and full name.
 */
public class AddContactsModel {
	private String id;
	private String name;

	/**
	 * Arguments in order: uid, then full name.
	 */
	public AddContactsModel(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
