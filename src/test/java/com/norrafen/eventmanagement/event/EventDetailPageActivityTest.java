/*
 * Drives the event details screen under Robolectric. A helper opens the write-review dialog, types
 * into it and taps its positive button. One test uses the helper to check that a blank review is
 * refused with a toast, while a real review is posted, waited for over the network and then listed
 * on the reviews screen reached through the Reviews button.
 */
package com.norrafen.eventmanagement.event;

import static com.norrafen.eventmanagement.OnDevice.await;
import static com.norrafen.eventmanagement.OnDevice.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norrafen.eventmanagement.OnDevice;
import com.norrafen.eventmanagement.R;
import com.norrafen.eventmanagement.util.EventManagementJsonParser;
import com.norrafen.eventmanagement.util.EventManagementResuableClass;
import com.norrafen.eventmanagement.util.EventManagenmentConstant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventDetailPageActivityTest {

	/**
	 * The dialog is read with getLatestAlertDialog, so the click must open it synchronously; its
	 * view is cast to EditText, which throws if the dialog holds any other view.
	 */
	static void write(EventDetailPageActivity details, String review) {
		details.findViewById(R.id.writeReviewButton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(review);
		tap(dialog, AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void aWrittenReviewIsListedAndAnEmptyOneIsNotPosted() throws Exception {
		OnDevice.startServer();
		EventManagementResuableClass.setUser(RuntimeEnvironment.getApplication(), "Asha");
		// These statics and the user are set before buildActivity, so the activity's setup sees a
		// movie with id 103 and a signed-in name.
		EventManagenmentConstant.responseStatus_object = EventManagenmentConstant.responseStatus.movie;
		EventManagenmentConstant.responseDetails_object = EventManagenmentConstant.responseDetails.movie_details;
		EventManagenmentConstant.event_id = "103";
		EventDetailPageActivity details = Robolectric.buildActivity(EventDetailPageActivity.class).setup().get();

		// Two spaces are expected to count as empty, as the toast below shows.
		write(details, "  ");
		assertEquals("Please write your review", ShadowToast.getTextOfLatestToast());
		write(details, "Great songs");
		String url = "http://designprojects.example/?json=get_reviews&rev_id=103";
		// JSONObject.length() counts keys, so this waits until the get_reviews answer for 103 is
		// no longer an empty object.
		await(() -> EventManagementJsonParser.getJsonFromServer(url).length() > 0);
		// The posting thread's class is nested in EventManagementJsonParser; the supplier turns
		// true once no live thread has such a class.
		BooleanSupplier posting_ended = () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(thread -> thread.getClass().getEnclosingClass() == EventManagementJsonParser.class);
		await(posting_ended);
		assertTrue(posting_ended.getAsBoolean());
		// A URL with an empty host is expected to give null rather than throw.
		assertNull(EventManagementJsonParser.getJsonFromServer("http:///?json=get_reviews&rev_id=103"));

		details.findViewById(R.id.reviewButton).performClick();
		// Built from the intent the Reviews button started, so ReviewActivity receives whatever
		// extras that click put in it.
		ReviewActivity reviews = Robolectric.buildActivity(ReviewActivity.class, OnDevice.nextStarted()).setup().get();
		ListView list = (ListView) reviews.findViewById(R.id.reviewListView);
		await(() -> list.getAdapter() != null);
		// Exactly one row, so the blank review tried first must not have been stored.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Asha", ((TextView) row.findViewById(R.id.reviewUser)).getText().toString());
		assertEquals("Great songs", ((TextView) row.findViewById(R.id.reviewComment)).getText().toString());
		// The row shows the day of posting, formatted as yyyy-MM-dd.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
				((TextView) row.findViewById(R.id.reviewDate)).getText().toString());
	}
}
