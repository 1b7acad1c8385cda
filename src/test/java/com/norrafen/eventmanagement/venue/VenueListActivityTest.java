/*
 * Follows one path through the venue screens, with location_search set to Ernakulam. The home
 * screen's venue button opens VenueListActivity, and its first theatre opens
 * VenueDetailPageActivity. That screen's show button, once visible, opens EventActivity titled
 * Running Movies. Each screen is built from the intent nextStarted returns, and each list is read
 * only after await sees its adapter.
 */
package com.norrafen.eventmanagement.venue;

import static com.norrafen.eventmanagement.OnDevice.await;
import static com.norrafen.eventmanagement.OnDevice.nextStarted;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norrafen.eventmanagement.HomePageActivity;
import com.norrafen.eventmanagement.OnDevice;
import com.norrafen.eventmanagement.R;
import com.norrafen.eventmanagement.dao.ListViewVariables;
import com.norrafen.eventmanagement.event.EventActivity;
import com.norrafen.eventmanagement.util.EventManagenmentConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VenueListActivityTest {

	@Test
	public void aTheatreOfTheListShowsItsRunningMovies() throws Exception {
		OnDevice.startServer();
		// Set before home is built, so the venue list is expected to hold only the venues in this
		// place.
		EventManagenmentConstant.location_search = "Ernakulam";
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(R.id.venueListButton).performClick();
		VenueListActivity venues = Robolectric.buildActivity(VenueListActivity.class, nextStarted()).setup().get();
		ListView list = (ListView) venues.findViewById(R.id.venueListView);
		await(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		// Venue rows are plain names, so getItem returns a String here.
		assertEquals("Lulu Theatre", list.getAdapter().getItem(0));

		list.performItemClick(null, 0, 0);
		VenueDetailPageActivity theatre = Robolectric.buildActivity(VenueDetailPageActivity.class, nextStarted()).setup().get();
		View show = theatre.findViewById(R.id.showButton);
		// The show button is expected to turn visible only after the venue's details load, so the
		// test waits before clicking it.
		await(() -> show.getVisibility() == View.VISIBLE);
		show.performClick();
		EventActivity running = Robolectric.buildActivity(EventActivity.class, nextStarted()).setup().get();
		ListView movies = (ListView) running.findViewById(R.id.event_grid_view);
		await(() -> movies.getAdapter() != null);
		assertEquals("Running Movies", ((TextView) running.findViewById(R.id.myTitle)).getText().toString());
		assertEquals(4, movies.getAdapter().getCount());
		// Unlike the venue list, this adapter's items are ListViewVariables, read through getName.
		assertEquals("Monsoon Diaries", ((ListViewVariables) movies.getAdapter().getItem(0)).getName());
		running.onBackPressed();
	}
}
