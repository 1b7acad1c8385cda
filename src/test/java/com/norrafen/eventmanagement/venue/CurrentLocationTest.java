/*
 * Exercises the CurrentLocation screen, opened with an intent that names an event and its
 * coordinates. One test checks the map's marker and camera for those coordinates. It then picks a
 * place from the list and builds HomePageActivity from the started intent, whose button must name
 * that place. The other test gives Robolectric's LocationManager a last known fix. It starts
 * GPSTracker from the locate image and checks that fixes update
 * EventManagenmentConstant.current_latitude. It also checks that the located place's label leads
 * home. PlaceGeocoder is registered as a shadow; its static place is set before the screen opens
 * and is expected back in the label.
 */
package com.norrafen.eventmanagement.venue;

import static org.junit.Assert.assertEquals;
import static com.norrafen.eventmanagement.OnDevice.await;
import static com.norrafen.eventmanagement.OnDevice.nextStarted;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.norrafen.eventmanagement.HomePageActivity;
import com.norrafen.eventmanagement.PlaceGeocoder;
import com.norrafen.eventmanagement.R;
import com.norrafen.eventmanagement.util.EventManagenmentConstant;
import com.norrafen.eventmanagement.util.GPSTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaceGeocoder.class)
public class CurrentLocationTest {

	static CurrentLocation open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CurrentLocation.class);
		intent.putExtra("event_name", "Here");
		// Put as doubles, so the activity must read them as double extras to get these values.
		intent.putExtra("latitude", 9.98);
		intent.putExtra("longitude", 76.28);
		return Robolectric.buildActivity(CurrentLocation.class, intent).setup().get();
	}

	@Test
	public void pickingAPlaceMakesItHomesPlace() {
		CurrentLocation screen = open();
		MapFragment map = (MapFragment) screen.getFragmentManager().findFragmentById(R.id.map);
		// The marker for the intent's event is expected to be the first one the screen adds.
		MarkerOptions marker = map.getMap().getMarkers().get(0);
		assertEquals("Here", marker.getTitle());
		assertEquals(9.98, marker.getPosition().latitude, 0);
		// The camera target matching the event's latitude shows the screen moved the camera there.
		assertEquals(9.98, map.getMap().getCameraTarget().latitude, 0);

		ListView places = (ListView) screen.findViewById(R.id.locationListView);
		// Clicks position 7 with id 7; the test expects that row to be Ernakulam.
		places.performItemClick(null, 7, 7);
		// The pick is kept in the shared location_search static, and the home button built below
		// is expected to show it.
		assertEquals("Ernakulam", EventManagenmentConstant.location_search);
		Intent home = nextStarted();
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
		HomePageActivity shown = Robolectric.buildActivity(HomePageActivity.class, home).setup().get();
		assertEquals("You're in Ernakulam", ((Button) shown.findViewById(R.id.currentLocationButton)).getText().toString());
	}

	@Test
	public void theLocateImageTracksAndShowsThePlace() throws Exception {
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(9.59);
		here.setLongitude(76.52);
		// This network fix is expected to be the tracker's first position, as the check after
		// startCommand shows.
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		PlaceGeocoder.place = "Kottayam";
		CurrentLocation screen = open();

		screen.findViewById(R.id.currentLocationImage).performClick();
		// Robolectric records a started service instead of running it, so GPSTracker is built by
		// hand next from this intent.
		Intent tracker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GPSTracker.class.getName(), tracker.getComponent().getClassName());
		// startCommand(0, 1) passes flags 0 and start id 1 after create.
		Robolectric.buildService(GPSTracker.class, tracker).create().startCommand(0, 1);
		assertEquals(9.59, EventManagenmentConstant.current_latitude, 0);
		Location moved = new Location(LocationManager.GPS_PROVIDER);
		moved.setLatitude(9.6);
		moved.setLongitude(76.5);
		// simulateLocation hands the fix to registered listeners; idling the main looper runs
		// anything they posted before the check.
		shadowOf(locations).simulateLocation(moved);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(9.6, EventManagenmentConstant.current_latitude, 0);

		TextView label = (TextView) screen.findViewById(R.id.currentLocation);
		// The label shows this text until the place is found; the wait below ends when it changes.
		assertEquals("Locating you ...........", label.getText().toString());
		await(() -> !label.getText().toString().startsWith("Locating"));
		// This label writes "You 're" with a space, unlike the home button's "You're", so the two
		// asserts differ.
		assertEquals("You 're in Kottayam", label.getText().toString());
		// Tapping the label picks the located place, as picking from the list does.
		label.performClick();
		assertEquals("Kottayam", EventManagenmentConstant.location_search);
		assertEquals(HomePageActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
