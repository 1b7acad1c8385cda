package com.norrafen.eventmanagement.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventManagementResuableClassTest {

	@Test
	public void distanceIsInKilometresToTwoDecimals() {
		assertEquals(0, EventManagementResuableClass.calculateDistance(9.93, 76.26, 9.93, 76.26), 0);
		double kochi_to_trivandrum = EventManagementResuableClass.calculateDistance(9.9312, 76.2673, 8.5241, 76.9366);
		assertTrue(kochi_to_trivandrum > 170 && kochi_to_trivandrum < 180);
		assertEquals(Math.round(kochi_to_trivandrum * 100), kochi_to_trivandrum * 100, 1e-6);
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
