/*
 * Checks three helpers of EventManagementResuableClass. calculateDistance must give kilometres
 * rounded to two decimals, whatever the default locale. getResponseFromServer must return a
 * complete fresh list on each call. The stored user name and id must read as empty strings until
 * they are set.
 */
package com.norrafen.eventmanagement.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norrafen.eventmanagement.dao.ListViewVariables;
import com.norrafen.eventmanagement.event.EventActivity;
import com.norrafen.eventmanagement.util.EventManagenmentConstant.responseStatus;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventManagementResuableClassTest {

	@Test
	public void distanceIsInKilometresToTwoDecimals() {
		assertEquals(0, EventManagementResuableClass.calculateDistance(9.93, 76.26, 9.93, 76.26), 0);
		double kochi_to_trivandrum = EventManagementResuableClass.calculateDistance(9.9312, 76.2673, 8.5241, 76.9366);
		// Kochi to Trivandrum: about 1.41 degrees of latitude (≈156 km) and 0.67 of longitude (≈74
		// km at that latitude) give roughly 173 km, so the result must be kilometres, not miles.
		assertTrue(kochi_to_trivandrum > 170 && kochi_to_trivandrum < 180);
		// Times 100 must be a whole number, so a value like 172.85 passes and 172.853 fails.
		assertEquals(Math.round(kochi_to_trivandrum * 100), kochi_to_trivandrum * 100, 1e-6);
		Locale given = Locale.getDefault();
		// German formats write a decimal comma, and the result must not change under them.
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals(kochi_to_trivandrum, EventManagementResuableClass.calculateDistance(9.9312, 76.2673, 8.5241, 76.9366), 0);
		} finally {
			// Restored in finally, so later tests keep the locale even when the assert fails.
			Locale.setDefault(given);
		}
	}

	@Test
	public void eachParseReturnsItsWholeListAtOnce() throws Exception {
		// Built but not set up; it is only passed to the parser as the activity argument.
		EventActivity activity = Robolectric.buildActivity(EventActivity.class).get();
		JSONObject events = new JSONObject("{\"Events\":[{\"EventId\":\"1\",\"EventName\":\"Fair\",\"EventPoster\":\"\","
				+ "\"EventDate\":\"2026-12-16\",\"EventEndDate\":\"2026-12-17\"}]}");
		// Two calls on the same JSON. A size of 1 on the second call shows that the rows from the
		// first call are not kept and added to.
		for (int call = 0; call < 2; call++) {
			List<ListViewVariables> list = EventManagementResuableClass.getResponseFromServer(responseStatus.event, activity, events);
			assertEquals(1, list.size());
			assertEquals("Fair", list.get(0).getName());
		}
	}

	@Test
	public void theUserIsStoredUntilReplaced() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("", EventManagementResuableClass.getUser(context));
		assertEquals("", EventManagementResuableClass.getUserId(context));
		EventManagementResuableClass.setUser(context, "Asha");
		EventManagementResuableClass.setUserId(context, "1001");
		assertEquals("Asha", EventManagementResuableClass.getUser(context));
		assertEquals("1001", EventManagementResuableClass.getUserId(context));
	}
}
