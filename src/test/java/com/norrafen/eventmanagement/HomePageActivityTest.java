/*
 * Robolectric tests of the home screen. Each builds HomePageActivity through setup and checks what
 * a tap starts with nextStarted, which pops the next recorded start intent. The place comes from
 * the static EventManagenmentConstant.location_search, which is reset before each test. Dialogs
 * are read with ShadowAlertDialog and pressed with OnDevice.tap, which also runs the main looper.
 */
package com.norrafen.eventmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.norrafen.eventmanagement.OnDevice.nextStarted;
import static com.norrafen.eventmanagement.OnDevice.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;

import com.norrafen.eventmanagement.util.EventManagenmentConstant;
import com.norrafen.eventmanagement.venue.CurrentLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

	/**
	 * The text home uses when it has no place. It follows "You're in " on the location button and
	 * goes as the event_name extra to CurrentLocation.
	 */
	static final String NO_PLACE = "No address found (You can select the location)";

	/**
	 * Static fields outlive a single test, so the place is cleared before each one.
	 */
	@Before
	public void forgetThePlace() {
		EventManagenmentConstant.location_search = null;
	}

	@Test
	public void buttonsOpenTheirScreensForThePlace() {
		EventManagenmentConstant.location_search = "Ernakulam";
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		// The button label is "You're in " followed by location_search.
		assertEquals("You're in Ernakulam", ((Button) home.findViewById(R.id.currentLocationButton)).getText().toString());

		// Three parallel arrays indexed by i. modes comes from values(), so the arrays line up
		// only while responseStatus declares event, movie and all in that order.
		int[] buttons = { R.id.eventButton, R.id.movieButton, R.id.allButton };
		String[] kinds = { "get_events", "get_movies", "get_all" };
		EventManagenmentConstant.responseStatus[] modes = EventManagenmentConstant.responseStatus.values();
		for (int i = 0; i < 3; i++) {
			home.findViewById(buttons[i]).performClick();
			assertEquals("com.norrafen.eventmanagement.event.EventActivity", nextStarted().getComponent().getClassName());
			assertEquals(modes[i], EventManagenmentConstant.responseStatus_object);
			// For i = 1, for example, the stored URL asks for get_movies with curr_loc=Ernakulam.
			assertEquals("http://events.example/?json=" + kinds[i] + "&curr_loc=Ernakulam", EventManagenmentConstant.event_url);
		}
		home.findViewById(R.id.userAccountButton).performClick();
		assertEquals("com.norrafen.eventmanagement.you.ProfileActivity", nextStarted().getComponent().getClassName());

		// The event_name extra is NO_PLACE even though location_search is set, so it is not taken
		// from that field.
		home.findViewById(R.id.currentLocationButton).performClick();
		Intent intent = nextStarted();
		assertEquals(CurrentLocation.class.getName(), intent.getComponent().getClassName());
		assertEquals(NO_PLACE, intent.getStringExtra("event_name"));
	}

	@Test
	public void withoutAPlaceTheListButtonsOnlyToast() {
		// location_search is null here after the @Before method.
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		assertEquals("You're in " + NO_PLACE, ((Button) home.findViewById(R.id.currentLocationButton)).getText().toString());
		int[] buttons = { R.id.eventButton, R.id.movieButton, R.id.allButton, R.id.venueListButton };
		for (int button : buttons) {
			// Cleared so that getTextOfLatestToast sees only this button's toast.
			ShadowToast.reset();
			home.findViewById(button).performClick();
			assertEquals("Please select location manually", ShadowToast.getTextOfLatestToast());
			// nextStarted returns null when nothing was started, which shows that no screen
			// opened.
			assertNull(nextStarted());
		}
	}

	@Test
	public void offlineAsksForTheConnection() {
		// Clearing the active network and both the Wi-Fi and mobile entries makes each of these
		// lookups report no connection.
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		// The dialog appears during setup, so it is read right after the activity is built.
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Internet is not connect Properly Please Check Internet Connection",
				shadowOf(dialog).getMessage().toString());
		// The positive button opens the wireless settings screen.
		tap(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(android.provider.Settings.ACTION_WIRELESS_SETTINGS, nextStarted().getAction());
		// The negative button of the same dialog finishes home.
		tap(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(home.isFinishing());
	}

	@Test
	public void backAsksBeforeClosingAndMultitouchIsConsumed() {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		// A two-pointer event; pointers[1] gets id 1 so the two pointers differ.
		long now = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] pointers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		pointers[1].id = 1;
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		// ACTION_POINTER_DOWN with a pointer count of 2 is a second finger landing; onTouchEvent
		// must return true, consuming it.
		assertTrue(home.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN, 2, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0)));

		// Back shows a confirmation instead of finishing at once.
		home.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do You Want to Exit?", shadowOf(dialog).getMessage().toString());
		tap(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(!home.isFinishing());
		// A second back builds a new dialog, which is read again as the latest one.
		home.onBackPressed();
		tap(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(home.isFinishing());
	}
}
