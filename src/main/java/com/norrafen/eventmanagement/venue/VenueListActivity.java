/*
 * Fetches the venues for EventManagenmentConstant.location_search and shows their names in a
 * one-line list. Their ids are kept in venue_ids at the same positions. A tap looks up the id by
 * position, passes it in the static venue_id and opens VenueDetailPageActivity, which reads it
 * there. The custom title bar is set up before any content, as the window requires.
 */
package com.norrafen.eventmanagement.venue;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrafen.eventmanagement.R;
import com.norrafen.eventmanagement.UnCaughtException;
import com.norrafen.eventmanagement.util.EventManagementJsonParser;
import com.norrafen.eventmanagement.util.EventManagenmentConstant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the venues of the chosen place; a tap opens the venue's details.
 */
public class VenueListActivity extends Activity implements AdapterView.OnItemClickListener {
	ListView venue_list;
	TextView title;
	ImageView user;
	RelativeLayout title_layout;
	/**
	 * Parallel to the adapter's names: index i of both comes from venue i of the response.
	 */
	List<String> venue_ids = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must precede setContentView, because window features cannot be requested once content
		// exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.venue_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
		// This screen becomes the one the process-wide crash handler finishes.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		title = (TextView) findViewById(R.id.myTitle);
		title.setText("Venues");
		user = (ImageView) findViewById(R.id.userAccountButton);
		user.setVisibility(View.GONE);
		title_layout = (RelativeLayout) findViewById(R.id.titleBar);
		title_layout.setBackgroundColor(getResources().getColor(R.color.title_bar_color));
		venue_list = (ListView) findViewById(R.id.venueListView);
		venue_list.setOnItemClickListener(this);
		// The chosen place goes into the curr_loc parameter as plain text; a null place is sent as
		// the text "null".
		new getVenuesFromServer().execute("http://eventhub.example/?json=get_venues&curr_loc="
				+ EventManagenmentConstant.location_search);
	}

	public class getVenuesFromServer extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... url) {
			return EventManagementJsonParser.getJsonFromServer(url[0]);
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			// No place with venues ("status":"no") or a failed request leaves the list empty.
			JSONArray venues = jsonObject == null ? null : jsonObject.optJSONArray("Venues");
			List<String> names = new ArrayList<String>();
			// The null check sits in the loop condition, so a missing array yields zero rows and
			// still installs an empty adapter.
			for (int i = 0; venues != null && i < venues.length(); i++) {
				// Id and name are added in the same pass, keeping them aligned. For example, the
				// third venue lands at index 2 of venue_ids, the index that row position 2 later
				// looks up.
				venue_ids.add(venues.optJSONObject(i).optString("VenueId"));
				names.add(venues.optJSONObject(i).optString("VenueName"));
			}
			// Uses the platform's one-line text row; only the names are shown.
			venue_list.setAdapter(new ArrayAdapter<String>(VenueListActivity.this,
					android.R.layout.simple_list_item_1, names));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is the tapped row's index, which matches venue_ids as built in onPostExecute.
		EventManagenmentConstant.venue_id = venue_ids.get(position);
		startActivity(new Intent(this, VenueDetailPageActivity.class));
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	@Override
	public void onBackPressed() {
		// The reverse slide is set after super.onBackPressed has begun finishing the screen.
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left);
	}
}
