/*
 * A Robolectric shadow for Geocoder.getFromLocation. For any coordinates and any maxResults it
 * returns one address, whose first line is "Main Road" and whose sub-admin area is place.
 */
package com.norrafen.eventmanagement;

import android.location.Address;
import android.location.Geocoder;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's geocoder for tests: every position lies in the place named here.
 */
@Implements(Geocoder.class)
public class PlaceGeocoder {

	/**
	 * Set by a test before geocoding; while it is null the address carries a null sub-admin area.
	 */
	public static String place;

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		Address address = new Address(Locale.getDefault());
		address.setAddressLine(0, "Main Road");
		address.setSubAdminArea(place);
		return Collections.singletonList(address);
	}
}
