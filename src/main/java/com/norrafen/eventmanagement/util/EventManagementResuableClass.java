/*
 * Static helpers shared across screens. getResponseFromServer turns a server JSON object into a
 * list of ListViewVariables, choosing the array and field names by the responseStatus value and
 * parsing on a worker thread that the caller waits for. Other helpers compute the distance between
 * two points in kilometres and keep the user's name and id in one private preferences file. They
 * also report whether any network is up, and reverse-geocode a point into
 * EventManagenmentConstant's current_location and current_address.
 */
package com.norrafen.eventmanagement.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.norrafen.eventmanagement.dao.DetailsVariable;
import com.norrafen.eventmanagement.dao.ListViewVariables;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventManagementResuableClass {

	static Activity activity;
	/**
	 * Reassigned at the start of every getResponseFromServer call; the parser threads add to
	 * whatever list this field holds.
	 */
	static List<ListViewVariables> list = new ArrayList<ListViewVariables>();
	Context context;
	static DetailsVariable details = new DetailsVariable();

	/**
	 * Synchronized on the class, so only one call builds the static list at a time, and every call
	 * blocks its caller until the parsing thread ends.
	 */
	public static synchronized List<ListViewVariables> getResponseFromServer(
			EventManagenmentConstant.responseStatus resource, Context context, final JSONObject jsonObject) {
		// The context must be an Activity, or this cast throws ClassCastException.
		activity = (Activity) context;
		// Each call fills a list of its own, so no earlier call's items stay in it
		list = new ArrayList<ListViewVariables>();
		Thread parser = null;
		// A null resource throws NullPointerException here, before any thread starts.
		switch (resource) {
		case event:
			Log.e("event", "event");
		
			 parser = new Thread(new Runnable() {
				public void run() {
					
					String response = jsonObject.toString();
					if (!(response.equalsIgnoreCase(""))) {
						if (!(response.equalsIgnoreCase("error"))) {
							try {
								JSONArray eventArray = jsonObject
										.getJSONArray("Events");
								// Items are added one at a time, so a missing key makes getString
								// throw, the loop stops, and the items before it are kept; e.g.
								// with three events where the second lacks EventEndDate, the list
								// holds one.
								for (int i = 0; i < eventArray.length(); i++) {
									JSONObject event_object = eventArray
											.getJSONObject(i);
									// Event rows use the five-value constructor: id, name, poster,
									// start date and end date.
									ListViewVariables eventBean = new ListViewVariables(
											event_object.getString("EventId"),
											event_object
													.getString("EventName"),
											event_object
													.getString("EventPoster"),
											event_object
													.getString("EventDate"),
											event_object
													.getString("EventEndDate"));
									list.add(eventBean);
								} 

							} catch (Exception e) {

							}
						}
					}
				}
			});
			parser.start();
			break;
		case movie:
			Log.e("movie", "movie");
			parser = new Thread(new Runnable() {
				public void run() {

					String response = jsonObject.toString();
					if (!(response.equalsIgnoreCase(""))) {
						if (!(response.equalsIgnoreCase("error"))) {
							try {
								// Movies come from a "Movies" array and use four values, with no
								// end date.
								JSONArray eventArray = jsonObject
										.getJSONArray("Movies");
								for (int i = 0; i < eventArray.length(); i++) {
									JSONObject event_object = eventArray
											.getJSONObject(i);
									ListViewVariables eventBean = new ListViewVariables(
											event_object.getString("MovieId"),
											event_object.getString("MovieName"),
											event_object
													.getString("MoviePoster"),
											event_object
													.getString("MovieDate"));
									list.add(eventBean);
								}

							} catch (Exception e) {
								// Unlike the other branches, a parsing failure here is printed;
								// items added before it are still returned.
								System.out.println("Json parsing exception");
							}
						}
					}
				}
			});
			parser.start();
			break;
		case all:
			Log.e("all", "all");
			parser = new Thread(new Runnable() {
				public void run() {

					String response = jsonObject.toString();
					if (!(response.equalsIgnoreCase(""))) {
						if (!(response.equalsIgnoreCase("error"))) {
							try {
								// Reads the same "Events" array as the event branch but also takes
								// EventType, using the six-value constructor.
								JSONArray allArray = jsonObject
										.getJSONArray("Events");
								for (int i = 0; i < allArray.length(); i++) {
									JSONObject allEventObject = allArray
											.getJSONObject(i);
									ListViewVariables eventBean = new ListViewVariables(
											allEventObject.getString("EventId"),
											allEventObject
													.getString("EventName"),
											allEventObject
													.getString("EventPoster"),
											allEventObject
													.getString("EventDate"),
											allEventObject
													.getString("EventEndDate"),
											allEventObject
													.getString("EventType"));
									list.add(eventBean);
								}

							} catch (Exception e) {
							}
						}
					}
				}
			});
			parser.start();
			break;

		}
		// The list is returned only once its parser has filled it
		try {
			parser.join();
		} catch (InterruptedException e) {
			// If the caller is interrupted, its flag is restored and the list is returned at once,
			// possibly before the parser has added every item.
			Thread.currentThread().interrupt();
		}
		System.out.println("class count"+list.size());
		return list;
	}

	/**
	 * Returns kilometres rounded to at most two decimals, or 0 if the distance call throws.
	 */
	public static double calculateDistance(double latitude1, double longitude1,
			double latitude2, double longitude2) {
		double distance = 0;
		// distanceBetween writes the distance in metres into results[0], which is all this method
		// needs.
		float[] results = new float[1];
		try {
			Location.distanceBetween(latitude1, longitude1, latitude2,
					longitude2, results);

		} catch (Exception ex) {
			if (ex != null) {
				ex.printStackTrace();
			}
		}

		// The int cast truncates, so any distance under 1 m counts as 0 and returns 0.
		int distanceResult = (int) results[0];
		if (distanceResult <= 0) {
			distance = 0;
		} else {
			// US symbols force '.' as the decimal separator, so Double.parseDouble can read the
			// text back under any default locale; e.g. 1234 m becomes 1.234 km, formatted as
			// "1.23" and returned as 1.23.
			DecimalFormat decimalFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));

			results[0] = (float) (results[0] / 1000.0);
			String distanceValueToReturn = decimalFormat.format(results[0]);
			distance = Double.parseDouble(distanceValueToReturn);
		}
		return distance;
	}

	/**
	 * commit writes the private preferences file before returning, so getUser sees the name
	 * straight away.
	 */
	public static void setUser(Context context, String name) {
		SharedPreferences appSharedPrefs = context.getSharedPreferences(
				"AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();

		prefsEditor.putString("userName", name);
		prefsEditor.commit();
	}

	/**
	 * Returns an empty string when no name has been stored.
	 */
	public static String getUser(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"AUTHENTICATION_FILE_NAME", Activity.MODE_PRIVATE);
		String name = prefs.getString("userName", "");
		return name;
	}

	/**
	 * Uses the same preferences file as setUser, so the name and id are kept side by side under
	 * separate keys.
	 */
	public static void setUserId(Context context, String id) {
		SharedPreferences appSharedPrefs = context.getSharedPreferences(
				"AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();

		prefsEditor.putString("userId", id);
		prefsEditor.commit();
	}

	/**
	 * Returns an empty string when no id has been stored.
	 */
	public static String getUserId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"AUTHENTICATION_FILE_NAME", Activity.MODE_PRIVATE);
		String id = prefs.getString("userId", "");
		return id;
	}

	/**
	 * Checks Wi-Fi, then mobile, then the active network, stopping at the first that is connected
	 * or connecting; flag stays 1 only if none is.
	 */
	public static boolean isConnected(Context context) {

		ConnectivityManager connectivityManagerWifi = null;
		ConnectivityManager connectivityManagerMobile = null;
		ConnectivityManager connectivityManagerActiveNetwork = null;
		NetworkInfo networkInfoWifi = null;
		NetworkInfo mMobileNwInfo = null;
		NetworkInfo activeNetworkInfo = null;

		int flag = 1;
		connectivityManagerWifi = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getNetworkInfo can return null on devices without that network type, hence the null
		// checks.
		networkInfoWifi = connectivityManagerWifi
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if ((networkInfoWifi != null)
				&& networkInfoWifi.isConnectedOrConnecting()) {
			flag = 0;
		} else {
			connectivityManagerMobile = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			mMobileNwInfo = connectivityManagerMobile
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if ((mMobileNwInfo != null)
					&& mMobileNwInfo.isConnectedOrConnecting()) {
				flag = 0;
			} else {
				connectivityManagerActiveNetwork = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				activeNetworkInfo = connectivityManagerActiveNetwork
						.getActiveNetworkInfo();
				if ((activeNetworkInfo != null)
						&& activeNetworkInfo.isConnectedOrConnecting()) {
					flag = 0;
				}
			}
		}

		if (flag == 1) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * On success it returns the first result's sub-admin area and updates
	 * EventManagenmentConstant's two location fields; on failure it returns the fallback text and
	 * leaves those fields unchanged.
	 */
	public static String showAddress(double lat, double lng, Context context) {
		List<Address> addresses;
		String address_name = "No address found (You can select the location)";
		Geocoder geocoder = new Geocoder(context, Locale.getDefault());
		try {
			// Asks for at most one result; the lookup can block on the network, so the calling
			// thread waits for it.
			addresses = geocoder.getFromLocation(
					lat,
					lng, 1);

			// An empty result list makes get(0) throw IndexOutOfBoundsException, which the
			// Throwable catch turns into the fallback text.
			String address = addresses.get(0).getAddressLine(0);
			EventManagenmentConstant.current_location = addresses.get(0)
					.getSubAdminArea();
			// E.g. address line "12 Main Rd" and area "Ernakulam" give "12 Main Rd,Ernakulam".
			EventManagenmentConstant.current_address = address + ","
					+ EventManagenmentConstant.current_location;
			Log.e("add", EventManagenmentConstant.current_address);
			address_name = EventManagenmentConstant.current_location;
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Throwable e) {
			Log.d("address error: \n", "" + e);
		}
		return address_name;

	}

}
