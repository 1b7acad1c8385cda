/*
 * Holds app-wide constants and mutable global state that screens and helpers read and write
 * directly, such as the current location, the selected mode and the signed-in user. The enums
 * select behavior elsewhere: responseStatus picks the parsing branch in getResponseFromServer and
 * the title color in ReviewActivity.
 */
package com.norrafen.eventmanagement.util;

import com.facebook.model.GraphUser;
import com.norrafen.eventmanagement.R;

public class EventManagenmentConstant {
	public static String PCKG = "com.norrafen.eventmanagement";
	public static final String PENDING_ACTION_BUNDLE_KEY = "com.facebook.samples.hellofacebook:PendingAction";
	public static String event_id;
	public static String venue_id;
	
	/**
	 * LOCATIONS and IMAGE_URL both hold 15 entries, so one index can address a name and its
	 * drawable together.
	 */
	public final static String LOCATIONS[] = { "Malaysia",
		"Thiruvananthapuram","Kollam","Pathanamthitta","Alappuzha","Kottayam","Idukki","Ernakulam","Thrissur","Palakkad","Malappuram","Kozhikode","Wayanad","Kannur","Kasaragod"};
	
	public final static int IMAGE_URL[] = {R.drawable.tvm,R.drawable.tvm,R.drawable.klm,R.drawable.ptm,R.drawable.alp,R.drawable.ktm,R.drawable.idky,R.drawable.ekm,R.drawable.thrissur,
		R.drawable.plkd,R.drawable.mlpm,R.drawable.kozhi,R.drawable.wayanad,R.drawable.knr,R.drawable.kas };
	
	public enum responseDetails {
		event_details, movie_details,
	};

	public enum responseStatus {
		event, movie, all
	};

	public static String event_url;
	public static double current_latitude;
	public static double current_longitude;
	/**
	 * Written together by showAddress after a successful reverse geocode; current_address is the
	 * address line, a comma, then current_location.
	 */
	public static String current_address;
	public static String current_location;
	/**
	 * Read by ReviewActivity's onCreate to color its title bar, so it must be set before that
	 * activity starts.
	 */
	public static responseStatus responseStatus_object;
	public static responseDetails responseDetails_object;
	public static String movie_name;
	public static String theatre_name;
	public static String location_search;
	public static String event_venue_name;
	public static GraphUser user;
	public static String user_name;
	public static String user_id_flag;
    public static int parsing_count;
    public static final String  DOMAIN_NAME = "http://designprojects.example/";

    public enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }
	
}
