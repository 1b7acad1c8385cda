/*
 * Fetches one event or movie and fills the detail screen, then routes taps to the reviews list, a
 * review dialog and the venue page. onCreate picks the title bar colour from responseStatus_object
 * and the query from responseDetails_object. Both are static fields in EventManagenmentConstant,
 * and they must be set, along with event_id, before this screen starts. The AsyncTask fetches JSON
 * off the main thread. onPostExecute fills the views and keeps venue_id, which the venue tap
 * needs.
 */
package com.norrafen.eventmanagement.event;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.norrafen.eventmanagement.R;
import com.norrafen.eventmanagement.UnCaughtException;
import com.norrafen.eventmanagement.dao.AddCommentsVariables;
import com.norrafen.eventmanagement.util.EventManagementJsonParser;
import com.norrafen.eventmanagement.util.EventManagementResuableClass;
import com.norrafen.eventmanagement.util.EventManagenmentConstant;
import com.norrafen.eventmanagement.venue.VenueDetailPageActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the event or movie whose id is in event_id; responseDetails_object tells which of the two
 * it is.
 */
public class EventDetailPageActivity extends Activity implements View.OnClickListener {
	/**
	 * Views are looked up once in onCreate; the text views stay blank until the fetch returns.
	 */
	TextView title, name, date, details, venue;
	ImageView user_profile, poster;
	RelativeLayout title_layout;
	Button review_button, write_review_button;
	/**
	 * Null until the details arrive, and onClick ignores venue taps while it is null.
	 */
	String venue_id;
	/**
	 * Set once in onCreate and read again by the AsyncTask to choose JSON keys, so the query and
	 * the parsing always agree.
	 */
	boolean is_movie;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_details);
		// The custom title layout can be installed only after setContentView has built the window
		// decor.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
		// Replaces the process-wide default handler, so an uncaught exception on any thread
		// finishes this screen.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		title = (TextView) findViewById(R.id.myTitle);
		user_profile = (ImageView) findViewById(R.id.userAccountButton);
		user_profile.setVisibility(View.GONE);
		title_layout = (RelativeLayout) findViewById(R.id.titleBar);
		poster = (ImageView) findViewById(R.id.detailPoster);
		name = (TextView) findViewById(R.id.detailName);
		date = (TextView) findViewById(R.id.detailDate);
		details = (TextView) findViewById(R.id.detailText);
		venue = (TextView) findViewById(R.id.detailVenue);
		review_button = (Button) findViewById(R.id.reviewButton);
		venue.setOnClickListener(this);
		review_button.setOnClickListener(this);
		write_review_button = (Button) findViewById(R.id.writeReviewButton);
		write_review_button.setOnClickListener(this);
		// ImageLoader is a process-wide singleton. It is configured here, before onPostExecute
		// asks it for the poster.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		// The colour follows which list was opened. A null responseStatus_object makes the switch
		// throw NullPointerException.
		switch (EventManagenmentConstant.responseStatus_object) {
		case event:
			title_layout.setBackgroundColor(getResources().getColor(R.color.title_bar_color_two));
			break;
		case movie:
			title_layout.setBackgroundColor(getResources().getColor(R.color.title_bar_color_one));
			break;
		case all:
			title_layout.setBackgroundColor(getResources().getColor(R.color.title_bar_color_three));
		}
		// Any value other than movie_details, null included, is treated as an event.
		is_movie = EventManagenmentConstant.responseDetails_object == EventManagenmentConstant.responseDetails.movie_details;
		if (is_movie) {
			title.setText("Movie Details");
			// The same event_id goes out as mv_id for movies and as ev_id for events. The id must
			// belong to the kind that responseDetails_object names.
			new getDetailsFromServer().execute("http://events.example/?json=get_movie_details&mv_id="
					+ EventManagenmentConstant.event_id);
		} else {
			title.setText("Event Details");
			new getDetailsFromServer().execute("http://events.example/?json=get_event_details&ev_id="
					+ EventManagenmentConstant.event_id);
		}
	}

	/**
	 * A non-static inner class, so onPostExecute can reach this activity's views and is_movie.
	 */
	public class getDetailsFromServer extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... url) {
			// Runs on a worker thread; its result, possibly null, reaches onPostExecute on the
			// main thread.
			return EventManagementJsonParser.getJsonFromServer(url[0]);
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			// A failed request or an unknown id ("status":"no") leaves the screen empty.
			String key = is_movie ? "Movie" : "Event";
			// optJSONArray gives null when the key is absent or not an array. For a movie the
			// array is under "Movie", and the fields read are MovieName, MovieDetails and
			// MoviePoster.
			JSONArray items = jsonObject == null ? null : jsonObject.optJSONArray(key);
			if (items == null) {
				return;
			}
			// Only the first element of the array is shown.
			JSONObject item = items.optJSONObject(0);
			name.setText(item.optString(key + "Name"));
			if (is_movie) {
				// A movie shows its date and language two spaces apart.
				date.setText(item.optString("MovieDate") + "  " + item.optString("MovieLanguage"));
			} else {
				// An event shows a start - end range instead.
				date.setText(item.optString("EventDate") + " - " + item.optString("EventEndDate"));
			}
			details.setText(item.optString(key + "Details"));
			// optString returns "" rather than null for a missing key, so venue_id is non-null
			// after any parsed response.
			venue_id = item.optString("VenueId");
			venue.setText(item.optString("VenueName"));
			// The poster loads asynchronously from the Poster field of the same item.
			ImageLoader.getInstance().displayImage(item.optString(key + "Poster"), poster);
		}
	}

	@Override
	public void onClick(View v) {
		// The reviews screen gets the id as an intent extra. The venue screen below gets its id
		// through a static field instead.
		if (v == review_button) {
			Intent intent = new Intent(this, ReviewActivity.class);
			intent.putExtra("event_id", EventManagenmentConstant.event_id);
			startActivity(intent);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
		if (v == write_review_button) {
			// The EditText is final so the anonymous listener can read it when Post is tapped.
			// Cancel has a null listener, which only dismisses the dialog.
			final EditText review_text = new EditText(this);
			new AlertDialog.Builder(this).setTitle("Write Review").setView(review_text)
					.setPositiveButton("Post", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							postReview(review_text.getText().toString().trim());
						}
					}).setNegativeButton("Cancel", null).show();
		}
		// Ignored until onPostExecute has stored venue_id.
		if (v == venue && venue_id != null) {
			// VenueDetailPageActivity reads the venue from this static field, so it must be
			// written before the start.
			EventManagenmentConstant.venue_id = venue_id;
			startActivity(new Intent(this, VenueDetailPageActivity.class));
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}

	/** Posts the signed-in user's review of the shown item, dated today; an empty one is not sent. */
	void postReview(String comment) {
		// The caller trims the text first, so input made only of spaces also stops here.
		if (comment.equals("")) {
			Toast.makeText(getApplicationContext(), "Please write your review", Toast.LENGTH_SHORT).show();
			return;
		}
		// The author is whatever getUser has stored; ProfileActivity stores "" on sign-out. The
		// date uses a four-digit year, month and day in the default time zone.
		AddCommentsVariables review = new AddCommentsVariables(
				EventManagementResuableClass.getUser(getApplicationContext()), comment,
				new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		// The constructor takes no event id, so the id is attached before posting.
		review.setEvent_id(EventManagenmentConstant.event_id);
		EventManagementJsonParser.postToServer(review);
	}

	@Override
	public void onBackPressed() {
		// The reverse slide is set after super.onBackPressed has begun finishing the activity.
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left);
	}
}
