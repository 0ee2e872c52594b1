/*
 * Carries one daily log's driver, carrier, vehicle, route, odometer and timing fields as a plain
 * value object; every field is a string except the USA flag. Each field is set once through the
 * constructor and only getters are exposed, so an instance doesn't change after it is built.
 * Implementing Serializable lets it be written and read back with Java serialization.
 */
package com.calvotix.DailyLogPre;

import java.io.Serializable;

/**
 * Holds one daily log as the server returns it from enterDailyLog. A one-element list of it is
 * serialized under "daily_log_object" and read back by the other screens.
 */
public class DailyLogModel implements Serializable {
	/**
	 * A fixed id lets a previously serialized log still be read after the class is recompiled, as
	 * long as its fields stay compatible; renaming a field or changing its type breaks reading old
	 * copies.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String uid;
	private String driver_name;
	private String carrier_name;
	private String main_office_address;
	private String terminal_office_address;
	private String truck;
	private String trailer;
	private String plate;
	private String state;
	private String shipping_info;
	/**
	 * The start and end addresses as text; the callers fill the start from the map's address and
	 * pass "" for the end.
	 */
	private String startpoint;
	private String endpoint;
	/**
	 * Odometer readings and miles stay as text, so any arithmetic on them needs the caller to
	 * parse them, and an empty or non-numeric value fails that parse.
	 */
	private String odometer_start;
	private String odometer_end;
	private String miles;
	private String permit_info;
	private String co_driver;
	private String cycle;
	private String start_dailylog;
	/**
	 * logdate and date are separate values; only date has a documented format.
	 */
	private String logdate;
	private String timezone;
	private String status;
	/**
	 * "yyyy-MM-dd HH:mm:ss".
	 */
	private String date;
	private String city;
	private String commodity;
	private String destination;
	private String trailer_plate;
	/**
	 * The one field that is not a string; it is read through is_usa().
	 */
	private boolean is_usa;
	/**
	 * The server's "startpoint" and "endpoint" fields; the start is "lat,lon".
	 */
	private String start_latlon;
	private String end_latlon;

	/**
	 * Takes all 31 values by position in field order, 30 of them strings, so swapping two
	 * neighboring arguments still compiles and stores values under the wrong fields.
	 */
	public DailyLogModel(String id, String uid, String driver_name,
			String carrier_name, String main_office_address,
			String terminal_office_address, String truck, String trailer,
			String plate, String state, String shipping_info,
			String startpoint, String endpoint, String odometer_start,
			String odometer_end, String miles, String permit_info,
			String co_driver, String cycle, String start_dailylog,
			String logdate, String timezone, String status, String date,
			String city, String commodity, String destination,
			String trailer_plate, boolean is_usa, String start_latlon,
			String end_latlon) {
		this.id = id;
		this.uid = uid;
		this.driver_name = driver_name;
		this.carrier_name = carrier_name;
		this.main_office_address = main_office_address;
		this.terminal_office_address = terminal_office_address;
		this.truck = truck;
		this.trailer = trailer;
		this.plate = plate;
		this.state = state;
		this.shipping_info = shipping_info;
		this.startpoint = startpoint;
		this.endpoint = endpoint;
		this.odometer_start = odometer_start;
		this.odometer_end = odometer_end;
		this.miles = miles;
		this.permit_info = permit_info;
		this.co_driver = co_driver;
		this.cycle = cycle;
		this.start_dailylog = start_dailylog;
		this.logdate = logdate;
		this.timezone = timezone;
		this.status = status;
		this.date = date;
		this.city = city;
		this.commodity = commodity;
		this.destination = destination;
		this.trailer_plate = trailer_plate;
		this.is_usa = is_usa;
		this.start_latlon = start_latlon;
		this.end_latlon = end_latlon;
	}

	public String getDate() {
		return date;
	}

	public String getTimezone() {
		return timezone;
	}

	public String getDriver_name() {
		return driver_name;
	}

	public String getCarrier_name() {
		return carrier_name;
	}

	public String getMain_office_address() {
		return main_office_address;
	}

	public String getTerminal_office_address() {
		return terminal_office_address;
	}

	public String getTruck() {
		return truck;
	}

	public String getTrailer() {
		return trailer;
	}

	public String getPlate() {
		return plate;
	}

	public String getTrailer_plate() {
		return trailer_plate;
	}

	public String getCity() {
		return city;
	}

	public String getDestination() {
		return destination;
	}

	public String getShipping_info() {
		return shipping_info;
	}

	public String getStartpoint() {
		return startpoint;
	}

	public String getOdometer_start() {
		return odometer_start;
	}

	public String getOdometer_end() {
		return odometer_end;
	}

	public String getMiles() {
		return miles;
	}

	public String getPermit_info() {
		return permit_info;
	}

	public String getCo_driver() {
		return co_driver;
	}

	public String getCommodity() {
		return commodity;
	}

	public String getCycle() {
		return cycle;
	}

	/**
	 * Named like the field rather than with a get or is prefix; it returns the flag exactly as
	 * given to the constructor.
	 */
	public boolean is_usa() {
		return is_usa;
	}

	public String getState() {
		return state;
	}

	public String getStart_latlon() {
		return start_latlon;
	}
}
