package com.calvotix.daily_log_remarks;

/**
 * One duty status entry: its start time and location, and its end time ("" while still open)
 * and location.
 */
public class ActionModel {
	private String start_time;
	private String location;
	private String end_time;
	private String location2;

	public ActionModel(String start_time, String location, String end_time,
			String location2) {
		this.start_time = start_time;
		this.location = location;
		this.end_time = end_time;
		this.location2 = location2;
	}

	/**
	 * getTime is the start time; getEndTime is "" while the entry is still open.
	 */
	public String getTime() {
		return start_time;
	}

	public String getLocation() {
		return location;
	}

	public String getEndTime() {
		return end_time;
	}

	/**
	 * location2 is the end location.
	 */
	public String getEndLocation() {
		return location2;
	}
}
