package com.calvotix.dot;

/**
 * One DOT document: its date and the link to its PDF.
 */
public class DOTModel {
	private String date;
	private String pdf;

	/**
	 * Date first, then the PDF link; both are kept as given.
	 */
	public DOTModel(String date, String pdf) {
		this.date = date;
		this.pdf = pdf;
	}

	public String getDate() {
		return date;
	}

	public String getPdf() {
		return pdf;
	}
}
