/*
 * Shared values for the network layer: the request codes passed to AsyncTask and echoed back to
 * each AsyncInterface, the success marker that replies are checked against, and the server
 * addresses that endpoint names are appended to.
 */
package com.calvotix.helper;

public class Constants {

	/**
	 * Compared with a reply's response field to decide whether the request succeeded.
	 */
	public static final String RESPONSE = "SUCCESS";
	public static final String INSPECTION_FROM = "https://fleetapp.example/pdf/tripPdf/";

	/**
	 * Each code must be unique, since listeners switch on it to tell replies apart.
	 */
	public static final int LOGIN = 1;
	public static final int ENTER_DAILY_LOG = 2;
	public static final int JEO_ADDRESS = 3;
	public static final int ENTER_DAY = 4;
	public static final int ACTION = 5;
	public static final int GET_ALL_DRIVERS = 6;
	public static final int ADD_CONTACT = 7;
	public static final int GET_CONTACT = 8;
	public static final int GET_MESSAGES = 9;
	public static final int GET_USER_PROFILE = 10;
	public static final int UPDATE_USER_PROFILE = 11;
	public static final int SET_DOT_PASSWORD = 12;
	public static final int GET_LOG_ARCHIVE = 13;
	public static final int CHECK_DOT_PASS = 14;
	public static final int ADD_INSPECTION = 15;
	public static final int GET_DOT_DATA = 16;
	public static final int DOT_EMAIL = 17;
	public static final int LOG_ARCHIVE_EMAIL = 18;
	public static String MOBILET_TYPE = "andorid";

	public static final String SIGN_UP_LINK = "https://fleetapp.example/";
	/**
	 * Not final, so it can be changed at run time; each request reads it when it is built.
	 */
	public static String BASE_URL = "https://fleetapp.example/api/";
	public static String GRAPH_URL = "https://fleetapp.example/pdf/makegraph/";

}
