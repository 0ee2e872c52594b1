package com.calvotix.permitoffice;

/**
 * One of the driver's contacts: the contact's uid and name.
 */
public class AllContactsModel {
	private String id;
	private String name;

	/**
	 * Both values are kept as given; there are no setters.
	 */
	public AllContactsModel(String id, String name) {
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
