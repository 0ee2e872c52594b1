/*
 * Holds one archive entry, a date string and a PDF link, set by the constructor; its
 * package-visible fields are also read directly by LogArchive.
 */
package com.calvotix.LogArchive;

public class LogArchiveModel {
	String date;
	String pdf_link;
	public LogArchiveModel(String date,String pdfLink) {
		this.date = date;
		this.pdf_link = pdfLink;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getPdf_link() {
		return pdf_link;
	}
	public void setPdf_link(String pdf_link) {
		this.pdf_link = pdf_link;
	}
}
