package com.calvotix.permitoffice;

/**
 * One permit office: its name, phone number and extension.
 */
public class NumberModel {
	private String office;
	private String phone_no;
	private String ext;

	/**
	 * Phone and extension stay strings, so leading zeros and formatting survive.
	 */
	public NumberModel(String office, String phone_no, String ext) {
		this.office = office;
		this.phone_no = phone_no;
		this.ext = ext;
	}

	public String getName() {
		return office;
	}

	public String getPhone() {
		return phone_no;
	}
}
