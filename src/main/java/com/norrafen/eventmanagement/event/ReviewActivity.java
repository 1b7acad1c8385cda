/*
 * Shows the reviews for one event in a list. onCreate reads the event id from the launching intent
 * and sets up a custom title bar, sized by screen class and colored by the global
 * responseStatus_object. It then starts getReviewFromServer. That task fetches the review JSON off
 * the UI thread through EventManagementJsonParser.getJsonFromServer. Back on the UI thread it
 * either fills the ListView through ReviewListAdapter or shows an alert that leads back to
 * EventDetailPageActivity.
 */
package com.norrafen.eventmanagement.event;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrafen.eventmanagement.R;
import com.norrafen.eventmanagement.UnCaughtException;
import com.norrafen.eventmanagement.dao.AddCommentsVariables;
import com.norrafen.eventmanagement.dao.ReviewListAdapter;
import com.norrafen.eventmanagement.util.EventManagementJsonParser;
import com.norrafen.eventmanagement.util.EventManagenmentConstant;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ReviewActivity extends Activity {
	/**
	 * Holds the most recently parsed review; the task's loop overwrites it for every element
	 * before adding it to the list.
	 */
	AddCommentsVariables comment_variable = new AddCommentsVariables();
	AddCommentsVariables add_comments = new AddCommentsVariables();
	TextView title;
	ImageView user_profile;
	int screenSize;
	ListView review_list;
	RelativeLayout write_review_layout;
	RelativeLayout title_layout;
	ArrayAdapter<AddCommentsVariables> adapter;
	Button write_review_button;
	String today_date;
	String event_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and setContentView, because a window feature cannot be
		// requested once content is set; setFeatureInt afterwards installs the title_bar layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.review_page);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title_bar);
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		Intent intent = getIntent();
		// The launching intent must carry extras with an "event_id" string; it is appended to the
		// request URL at the end of onCreate.
		event_id = intent.getExtras().getString("event_id");
		title = (TextView) findViewById(R.id.myTitle);
		user_profile = (ImageView) findViewById(R.id.userAccountButton);
		user_profile.setVisibility(View.GONE);
		review_list = (ListView) findViewById(R.id.reviewListView);
		screenSize = getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		title.setText("Comments By Users");
		// Only small, normal and large screens get a title size; any other size class keeps the
		// layout's default.
		switch (screenSize) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			title.setTextSize(14);
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			title.setTextSize(20);
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			title.setTextSize(25);
			break;
		}

		title_layout = (RelativeLayout) findViewById(R.id.titleBar);
		// responseStatus_object must be set before this activity is created, because switching on
		// a null enum throws NullPointerException.
		switch (EventManagenmentConstant.responseStatus_object) {
		case event:
			title_layout.setBackgroundColor(getResources().getColor(
					R.color.title_bar_color_two));
			break;
		case movie:
			title_layout.setBackgroundColor(getResources().getColor(
					R.color.title_bar_color_one));
			break;
		case all:
			title_layout.setBackgroundColor(getResources().getColor(
					R.color.title_bar_color_three));
		}
		// The request runs on a background thread; the list is filled later, in onPostExecute.
		new getReviewFromServer()
				.execute("http://designprojects.example/?json=get_reviews&rev_id="+event_id);

	}

	/**
	 * An AsyncTask instance can execute only once, so its list starts empty for every fetch.
	 */
	public class getReviewFromServer extends
			AsyncTask<String, Void, JSONObject> {
		ProgressDialog dialog;
		JSONArray review_array;
		JSONObject review_object;
		ArrayList<AddCommentsVariables> list = new ArrayList<AddCommentsVariables>();

		@Override
		protected void onPreExecute() {
			// Indeterminate and not cancelable, so the user waits until onPostExecute dismisses
			// it.
			dialog = ProgressDialog.show(ReviewActivity.this, "", "Loading...",
					true, false);
		}

		@Override
		protected JSONObject doInBackground(String... url) {
			// Runs off the UI thread. The helper returns null on a connection failure, and an
			// object without a "Review" key when the body is "null" or is not valid JSON.
			return EventManagementJsonParser.getJsonFromServer(url[0]);
		}

		@Override
		protected void onPostExecute(final JSONObject jsonObject) {
			dialog.dismiss();
			// Both null and a reply without "Review" end in the alert, e.g. the {"status":"no"}
			// object the parser builds from a "null" body.
			if (jsonObject == null || !jsonObject.has("Review")) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						ReviewActivity.this);
				alertDialogBuilder.setTitle("HIP-HAP");

				alertDialogBuilder
						.setMessage("Review is Empty")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										Intent intent = new Intent(
												ReviewActivity.this,
												EventDetailPageActivity.class);
										// If EventDetailPageActivity is already in the task,
										// CLEAR_TOP brings it forward by finishing every activity
										// above it, this one included.
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										overridePendingTransition(
												R.anim.slide_left_to_right,
												R.anim.slide_right_to_left);
									}
								});
				
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			} else {
				String response = jsonObject.toString();
				if (!(response.equalsIgnoreCase(""))) {
					if (!(response.equalsIgnoreCase("error"))) {
						try {
							review_array = jsonObject.getJSONArray("Review");
							// Each element needs userName, comments and Date. If one key is
							// missing, getString throws JSONException, the catch below skips the
							// adapter step, and no reviews show.
							for (int i = 0; i < review_array.length(); i++) {
								review_object = review_array.getJSONObject(i);
								comment_variable = new AddCommentsVariables(
										review_object.getString("userName"),
										review_object.getString("comments"),
										review_object.getString("Date"));
								list.add(comment_variable);
							}
							// The adapter is set once, after the whole array has been parsed.
							review_list.setAdapter(new ReviewListAdapter(
									ReviewActivity.this, list));
						} catch (Exception e) {

						}
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The slide animation must follow the finish that super.onBackPressed triggers, so it
		// replaces the default exit transition.
		overridePendingTransition(R.anim.slide_left_to_right,
				R.anim.slide_right_to_left);
	}

}
