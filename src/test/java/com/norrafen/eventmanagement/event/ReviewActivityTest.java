/*
 * Opens ReviewActivity directly with an event_id extra, as the details screen's Reviews button
 * does. The tests cover both outcomes of loading: an id with reviews gives a list, oldest first.
 * An id with none gives an alert, whose positive button starts EventDetailPageActivity with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.norrafen.eventmanagement.event;

import static com.norrafen.eventmanagement.OnDevice.alert;
import static com.norrafen.eventmanagement.OnDevice.await;
import static com.norrafen.eventmanagement.OnDevice.nextStarted;
import static com.norrafen.eventmanagement.OnDevice.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.norrafen.eventmanagement.OnDevice;
import com.norrafen.eventmanagement.R;
import com.norrafen.eventmanagement.util.EventManagenmentConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReviewActivityTest {

	/** Opens the reviews as the details' Reviews button does. */
	static ReviewActivity open(String id) throws Exception {
		OnDevice.startServer();
		// The static is set before the activity is built, so its setup sees the event choice
		// rather than a movie.
		EventManagenmentConstant.responseStatus_object = EventManagenmentConstant.responseStatus.event;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewActivity.class).putExtra("event_id", id);
		return Robolectric.buildActivity(ReviewActivity.class, intent).setup().get();
	}

	@Test
	public void listsTheReviewsOldestFirst() throws Exception {
		// Id 1 is expected to hold two reviews: Anu's comes first by date, and the second says the
		// place was crowded.
		ListView list = (ListView) open("1").findViewById(R.id.reviewListView);
		await(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		TextView user = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.reviewUser);
		assertEquals("Anu", user.getText().toString());
		TextView comment = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.reviewComment);
		assertEquals("Too crowded at lunch.", comment.getText().toString());
	}

	@Test
	public void noReviewsLeadBackToTheDetails() throws Exception {
		// Id 5 is expected to have no reviews, so an alert replaces the list.
		open("5");
		// The alert appears only after loading, so the test waits for it before reading the
		// message.
		await(() -> alert() != null);
		AlertDialog dialog = alert();
		assertEquals("Review is Empty", shadowOf(dialog).getMessage().toString());
		tap(dialog, AlertDialog.BUTTON_POSITIVE);
		Intent details = nextStarted();
		assertEquals(EventDetailPageActivity.class.getName(), details.getComponent().getClassName());
		// assertEquals on getFlags means CLEAR_TOP must be the only flag on the intent; adding any
		// other flag fails this.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, details.getFlags());
	}
}
