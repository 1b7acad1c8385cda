/*
 * End-to-end Robolectric tests of the list screen against the local server. Each list is opened
 * through the home screen, so EventActivity starts from the intent and static fields that home
 * sets. The test then waits until the screen shows an adapter or an alert. Rows are read back as
 * ListViewVariables names. The tests cover the per-kind lists, search and sort refetches, the
 * empty-list alert, and the path on to details, reviews and venue.
 */
package com.norrafen.eventmanagement.event;

import static com.norrafen.eventmanagement.OnDevice.alert;
import static com.norrafen.eventmanagement.OnDevice.await;
import static com.norrafen.eventmanagement.OnDevice.nextStarted;
import static com.norrafen.eventmanagement.OnDevice.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.MapFragment;
import com.norrafen.eventmanagement.HomePageActivity;
import com.norrafen.eventmanagement.OnDevice;
import com.norrafen.eventmanagement.R;
import com.norrafen.eventmanagement.dao.ListViewVariables;
import com.norrafen.eventmanagement.util.EventManagenmentConstant;
import com.norrafen.eventmanagement.venue.VenueDetailPageActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs under Robolectric, so activities are built and the main looper is driven by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class EventActivityTest {

	@Before
	public void startServer() throws Exception {
		OnDevice.startServer();
	}

	/** Home, in the given place, opens the list behind one of its buttons. */
	static EventActivity open(String place, int button) throws Exception {
		// Home reads this place to build the list query.
		EventManagenmentConstant.location_search = place;
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(button).performClick();
		// The intent home just started is reused, so EventActivity sees the same component and
		// extras.
		EventActivity screen = Robolectric.buildActivity(EventActivity.class, nextStarted()).setup().get();
		// Stops waiting on either outcome: an adapter for a filled list, or an alert for an empty
		// one. await gives up after ten seconds without failing, so the assertions that follow
		// report any timeout.
		await(() -> list(screen).getAdapter() != null || alert() != null);
		return screen;
	}

	static ListView list(EventActivity screen) {
		return (ListView) screen.findViewById(R.id.event_grid_view);
	}

	/**
	 * Casts each item to ListViewVariables, so this works only with the grid's adapter.
	 */
	static List<String> names(EventActivity screen) {
		Adapter adapter = list(screen).getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((ListViewVariables) adapter.getItem(i)).getName());
		}
		return names;
	}

	/** Taps a row of the popup that the button opens, and waits for the list that it fetches. */
	static List<String> search(EventActivity screen, int button, int row) throws Exception {
		// Keeps the adapter from before the tap; a different adapter means the refetched list has
		// arrived.
		Adapter before = list(screen).getAdapter();
		screen.findViewById(button).performClick();
		// search_dialog is the popup the button just opened, and its rows are found by their
		// layout ids.
		screen.search_dialog.findViewById(row).performClick();
		await(() -> list(screen).getAdapter() != before);
		return names(screen);
	}

	static String title(EventActivity screen) {
		return ((TextView) screen.findViewById(R.id.myTitle)).getText().toString();
	}

	@Test
	public void listsEventsMoviesAndBothForThePlace() throws Exception {
		EventActivity events = open("Ernakulam", R.id.eventButton);
		assertEquals("Events", title(events));
		// Ernakulam has eight events, with the concert first.
		assertEquals(8, names(events).size());
		assertEquals("Backwaters Rock Concert", names(events).get(0));
		// Renders row 0 through the adapter with no view to reuse, checking that getView puts the
		// name into gridName.
		TextView row = (TextView) list(events).getAdapter().getView(0, null, list(events)).findViewById(R.id.gridName);
		assertEquals("Backwaters Rock Concert", row.getText().toString());
		// Back empties the adapter to zero rows and finishes the screen.
		events.onBackPressed();
		assertEquals(0, list(events).getAdapter().getCount());
		assertTrue(events.isFinishing());

		EventActivity movies = open("Ernakulam", R.id.movieButton);
		assertEquals("Movies", title(movies));
		assertEquals(Arrays.asList("Monsoon Diaries", "Starship Harbour", "Desert Melody", "Chennai Nights"), names(movies));
		movies.onBackPressed();

		EventActivity all = open("Kozhikode", R.id.allButton);
		assertEquals("All", title(all));
		assertEquals(Arrays.asList("Malabar Food Festival", "Starship Harbour", "Coconut Kingdom"), names(all));
		// In the mixed list each item carries its category, and row 1 is a movie.
		assertEquals("Movies", ((ListViewVariables) list(all).getAdapter().getItem(1)).getCategory());
		all.onBackPressed();
	}

	@Test
	public void searchesRefetchByTimeAndCategory() throws Exception {
		// The searches run with current_location holding home's no-place text.
		EventManagenmentConstant.current_location = "No address found (You can select the location)";
		EventActivity events = open("Ernakulam", R.id.eventButton);
		// Row layoutTwo under searchByAll leaves three events, e.g. the concert, the summit and
		// the exhibition.
		assertEquals(Arrays.asList("Backwaters Rock Concert", "Startup Summit Kochi", "Spice Route Exhibition"),
				search(events, R.id.searchByAll, R.id.layoutTwo));
		assertEquals(Arrays.asList("Startup Summit Kochi", "Carnatic Music Evening", "Spice Route Exhibition"),
				search(events, R.id.searchByAll, R.id.layoutThree));
		assertEquals(Arrays.asList("Book Fair Kochi"), search(events, R.id.searchByAll, R.id.layoutFive));
		// searchByCategory uses the same row ids with a different result; its layoutFive leaves
		// one event.
		assertEquals(Arrays.asList("Carnatic Music Evening"), search(events, R.id.searchByCategory, R.id.layoutFive));
		events.onBackPressed();

		EventActivity all = open("Ernakulam", R.id.allButton);
		// In the mixed list, category row layoutThree gives only the four movies.
		assertEquals(Arrays.asList("Monsoon Diaries", "Starship Harbour", "Desert Melody", "Chennai Nights"),
				search(all, R.id.searchByCategory, R.id.layoutThree));
		all.onBackPressed();
	}

	@Test
	public void sortRefetchesAndMarksTheCurrentSort() throws Exception {
		EventActivity movies = open("Ernakulam", R.id.movieButton);
		Adapter before = list(movies).getAdapter();
		movies.findViewById(R.id.sort).performClick();
		// The first time the popup opens, the popularity entry carries the selected mark.
		assertEquals(R.drawable.sort_select_normal, shadowOf(movies.popularity_selected.getDrawable()).getCreatedFromResId());
		movies.alpbhabetic_sort.performClick();
		await(() -> list(movies).getAdapter() != before);
		// Alphabetic sort returns the same four movies in A to Z order.
		assertEquals(Arrays.asList("Chennai Nights", "Desert Melody", "Monsoon Diaries", "Starship Harbour"), names(movies));
		// The sort tab's background switches to the A-Z image.
		assertEquals(R.drawable.sort_by_az_tab, shadowOf(movies.findViewById(R.id.sort).getBackground()).getCreatedFromResId());
		movies.findViewById(R.id.sort).performClick();
		// When the popup reopens, the mark has moved to alphabetic and popularity's mark has
		// turned transparent.
		assertEquals(R.drawable.sort_select_normal, shadowOf(movies.alphabetic_selected.getDrawable()).getCreatedFromResId());
		assertEquals(R.color.transparent, shadowOf(movies.popularity_selected.getDrawable()).getCreatedFromResId());
		movies.onBackPressed();
	}

	@Test
	public void anEmptyListLeadsHome() throws Exception {
		// Idukki returns no events, so open stops at the alert.
		EventActivity events = open("Idukki", R.id.eventButton);
		AlertDialog dialog = alert();
		assertEquals("List is Empty", shadowOf(dialog).getMessage().toString());
		tap(dialog, AlertDialog.BUTTON_POSITIVE);
		assertTrue(events.isFinishing());
		Intent home = nextStarted();
		assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
		// The flags must equal FLAG_ACTIVITY_CLEAR_TOP alone, not merely include it.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
	}

	@Test
	public void anItemOpensItsDetailsReviewsAndVenue() throws Exception {
		EventActivity events = open("Ernakulam", R.id.eventButton);
		// Tapping row 0 starts the detail screen; performItemClick accepts a null view.
		list(events).performItemClick(null, 0, 0);
		EventDetailPageActivity details = Robolectric.buildActivity(EventDetailPageActivity.class, nextStarted()).setup().get();
		TextView venue = (TextView) details.findViewById(R.id.detailVenue);
		// onPostExecute fills every detail field in one call, so waiting for the venue text is
		// enough.
		await(() -> venue.length() > 0);
		assertEquals("Backwaters Rock Concert", ((TextView) details.findViewById(R.id.detailName)).getText().toString());
		assertEquals("Five bands on one stage, tonight only.", ((TextView) details.findViewById(R.id.detailText)).getText().toString());
		assertEquals("Marine Drive Grounds", venue.getText().toString());

		details.findViewById(R.id.reviewButton).performClick();
		Intent reviews = nextStarted();
		assertEquals(ReviewActivity.class.getName(), reviews.getComponent().getClassName());
		// The first Ernakulam event has id "2", which goes out as the event_id extra.
		assertEquals("2", reviews.getStringExtra("event_id"));

		// The tap goes through only because venue_id arrived with the details.
		venue.performClick();
		VenueDetailPageActivity place = Robolectric.buildActivity(VenueDetailPageActivity.class, nextStarted()).setup().get();
		TextView name = (TextView) place.findViewById(R.id.venueName);
		await(() -> name.length() > 0);
		assertEquals("Marine Drive Grounds", name.getText().toString());
		assertEquals("Open grounds by the backwaters.", ((TextView) place.findViewById(R.id.venueDetails)).getText().toString());
		MapFragment map = (MapFragment) place.getFragmentManager().findFragmentById(R.id.map);
		// A delta of 0 demands the marker's latitude exactly.
		assertEquals(9.9816, map.getMap().getMarkers().get(0).getPosition().latitude, 0);
		events.onBackPressed();

		EventActivity all = open("Kozhikode", R.id.allButton);
		// Row 1 of the Kozhikode mixed list is a movie, so the detail screen fetches movie details
		// and shows a theatre as the venue.
		list(all).performItemClick(null, 1, 1);
		EventDetailPageActivity movie = Robolectric.buildActivity(EventDetailPageActivity.class, nextStarted()).setup().get();
		TextView theatre = (TextView) movie.findViewById(R.id.detailVenue);
		await(() -> theatre.length() > 0);
		assertEquals("Starship Harbour", ((TextView) movie.findViewById(R.id.detailName)).getText().toString());
		assertEquals("Lulu Theatre", theatre.getText().toString());
		all.onBackPressed();
	}
}
