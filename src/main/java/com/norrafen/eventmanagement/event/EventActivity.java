/*
 * Shows a list of events, movies or both, chosen by the static mode in
 * EventManagenmentConstant.responseStatus_object, and lets the user filter it, sort it and open an
 * item. onCreate sets up the title bar for the mode and starts the first fetch of
 * EventManagenmentConstant.event_url. Every later fetch starts from onClick, the single click
 * handler for the toolbar buttons, the rows of the filter popup and the rows of the sort dialog.
 * Each fetch runs in getEventsFromServer, which shows a progress dialog, downloads JSON off the
 * main thread, and then either shows an empty-list alert or puts a fresh GridViewAdapter on the
 * list. The fields title and current_sort carry the popup kind and the sort choice from dialog
 * creation to the later row click, and onStart computes the date strings that the time filters
 * send.
 */
package com.norrafen.eventmanagement.event;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.norrafen.eventmanagement.HomePageActivity;
import com.norrafen.eventmanagement.R;
import com.norrafen.eventmanagement.UnCaughtException;
import com.norrafen.eventmanagement.dao.GridViewAdapter;
import com.norrafen.eventmanagement.dao.ListViewVariables;
import com.norrafen.eventmanagement.util.EventManagementJsonParser;
import com.norrafen.eventmanagement.util.EventManagementResuableClass;
import com.norrafen.eventmanagement.util.EventManagenmentConstant;
import com.norrafen.eventmanagement.util.ReusableUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is both the list's item-click listener and the click listener for every button and
 * dialog row, so each handler branches on which view fired.
 */
public class EventActivity extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	ListView listView, get_list;
	/**
	 * Holds only the size bucket of screenLayout, masked with SCREENLAYOUT_SIZE_MASK, so onCreate
	 * can compare it with the SCREENLAYOUT_SIZE_* constants.
	 */
	int screenSize;
	Calendar today_calender, tomorrow_calender, weekend_calender;
	SimpleDateFormat dateFormat;
	/**
	 * current_sort is one of "popularity_sort", "date_sort" or "alpbhabetic_sort", spelled exactly
	 * as showDialog compares them. title is "search_time" or "search_category" and tells onClick
	 * which popup a clicked row belongs to. today_date, tommorrow and weekend are filled in
	 * onStart.
	 */
	String today_date, tommorrow, weekend, current_sort, search_type, title;
	ImageButton search_by_all, search_by_category, sort_by;
	/**
	 * Replaced by a new GridViewAdapter on each fetch that returns data, and null until the first
	 * such fetch completes.
	 */
	ArrayAdapter<ListViewVariables> adapter;
	/**
	 * Static, so it is shared by every instance; onCreate takes the library singleton and
	 * initializes it each time the activity is created.
	 */
	protected static ImageLoader imageLoader = null;
	ImageView alphabetic_selected, popularity_selected, date_selected;
	ListViewVariables list_items;
	TextView search_heading, search_text_one, search_text_two,
			search_text_three, search_text_four, search_text_five,
			search_text_six, search_text_seven, title_name;
	/**
	 * Rows of the sort dialog and the filter popup. They are bound again each time showDialog or
	 * searchPopups builds a dialog, so onClick compares against the views of the most recently
	 * built one.
	 */
	LinearLayout alpbhabetic_sort, popularity_sort, date_sort,
			search_layout_one, search_layout_two, search_layout_three,
			search_layout_four, search_layout_five, search_layout_six,
			search_layout_seven;
	/**
	 * dialog is the sort dialog and search_dialog the filter popup; each is replaced, not reused,
	 * every time it opens.
	 */
	Dialog dialog, search_dialog;
	RelativeLayout title_layout;
	Point p;
	boolean setCallFlag;
	List<ListViewVariables> list = new ArrayList<ListViewVariables>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView and setFeatureInt after it, or
		// the custom title layout is not applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.list_view);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.event_title_bar);
		// Registers the app's handler as the process-wide default for uncaught exceptions; onStart
		// registers it again.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(
				EventActivity.this));
		listView = (ListView) findViewById(R.id.event_grid_view);
		search_by_all = (ImageButton) findViewById(R.id.searchByAll);
		search_by_category = (ImageButton) findViewById(R.id.searchByCategory);
		sort_by = (ImageButton) findViewById(R.id.sort);
		sort_by.setBackgroundResource(R.drawable.sort_by_category_tab);
		title_layout = (RelativeLayout) findViewById(R.id.eventTitleBar);
		title_name = (TextView) findViewById(R.id.myTitle);
		listView.setOnItemClickListener(this);
		search_by_all.setOnClickListener(this);
		search_by_category.setOnClickListener(this);
		sort_by.setOnClickListener(this);
		screenSize = getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		imageLoader = ImageLoader.getInstance();
		imageLoader
				.init(ImageLoaderConfiguration.createDefault(EventActivity.this));
		// Popularity is the starting sort, which matches the sort_by_category_tab background set
		// above and the marker showDialog draws first.
		current_sort = "popularity_sort";
		// The mode is static state set before this screen starts. Here it picks the title text and
		// bar colour, and the same three-way switch appears again in onItemClick, onClick and
		// searchPopups.
		switch (EventManagenmentConstant.responseStatus_object) {
		case event:
			search_by_all.setVisibility(View.VISIBLE);
			search_by_category.setVisibility(View.VISIBLE);
			sort_by.setVisibility(View.VISIBLE);
			title_name.setText("");
			title_name.setText("Events");
			title_layout.setBackgroundColor(getResources().getColor(
					R.color.title_bar_color_two));
			break;
		case movie:
			search_by_all.setVisibility(View.VISIBLE);
			search_by_category.setVisibility(View.VISIBLE);
			sort_by.setVisibility(View.VISIBLE);
			title_name.setText("");
			title_name.setText("Movies");
			title_layout.setBackgroundColor(getResources().getColor(
					R.color.title_bar_color_one));
			break;
		case all:
			search_by_all.setVisibility(View.VISIBLE);
			search_by_category.setVisibility(View.VISIBLE);
			sort_by.setVisibility(View.VISIBLE);
			title_name.setText("");
			title_name.setText("All");
			title_layout.setBackgroundColor(getResources().getColor(
					R.color.title_bar_color_three));
			// In "all" mode, a movie_name equal to "venue_list" turns the screen into a plain
			// list: the three toolbar buttons become GONE and the title reads "Running Movies".
			// The null check runs first, so a missing name keeps the normal "All" layout.
			if (EventManagenmentConstant.movie_name != null
					&& EventManagenmentConstant.movie_name.equals("venue_list")) {
				search_by_all.setVisibility(View.GONE);
				search_by_category.setVisibility(View.GONE);
				sort_by.setVisibility(View.GONE);
				title_name.setText("");
				title_name.setText("Running Movies");
				// Text size and left padding follow the screen bucket. Small and normal get size
				// 20 with 50 padding, large gets 25 with 150, and any other bucket falls to
				// default and keeps the layout's values.
				switch (screenSize) {
				case Configuration.SCREENLAYOUT_SIZE_SMALL:
					title_name.setTextSize(20);
					title_name.setPadding(50, 0, 0, 0);
					break;
				case Configuration.SCREENLAYOUT_SIZE_NORMAL:
					title_name.setTextSize(20);
					title_name.setPadding(50, 0, 0, 0);
					break;
				case Configuration.SCREENLAYOUT_SIZE_LARGE:
					title_name.setTextSize(25);
					title_name.setPadding(150, 0, 0, 0);
					break;
				default:
					break;
				}
				title_layout.setBackgroundColor(getResources().getColor(
						R.color.title_bar_color));
			}
			break;
		}
		setCallFlag = false;
		// The first fetch uses the default URL. The task runs asynchronously, so adapter is still
		// null when onCreate returns.
		new getEventsFromServer().execute(EventManagenmentConstant.event_url);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity first. Clearing the adapter afterwards empties
		// the list still on screen, and the transition override sets the exit animation.
		super.onBackPressed();
		adapter.clear();
		adapter.notifyDataSetChanged();
		overridePendingTransition(R.anim.slide_left_to_right,
				R.anim.slide_right_to_left);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		list_items = (ListViewVariables) parent.getItemAtPosition(position);
		// Chooses the detail kind for the next screen. In "all" mode the item's category string
		// decides: "Events" gives event_details, "Movies" gives movie_details, and any other value
		// leaves responseDetails_object as it was. getCategory must not return null here, because
		// equals is called on it.
		switch (EventManagenmentConstant.responseStatus_object) {
		case event:
			EventManagenmentConstant.responseDetails_object = EventManagenmentConstant.responseDetails.event_details;
			break;
		case movie:
			EventManagenmentConstant.responseDetails_object = EventManagenmentConstant.responseDetails.movie_details;
			break;

		case all:
			if (list_items.getCategory().equals("Events")) {
				EventManagenmentConstant.responseDetails_object = EventManagenmentConstant.responseDetails.event_details;
			}
			if (list_items.getCategory().equals("Movies")) {
				EventManagenmentConstant.responseDetails_object = EventManagenmentConstant.responseDetails.movie_details;
			}
			break;
		}
		// The item id travels through the static event_id rather than as an Intent extra, and it
		// is written before the launch call.
		EventManagenmentConstant.event_id = list_items.getId();
		// The target is named by a class-name string plus a package string built from PCKG and
		// ".event", and the application context is passed, not the activity.
		ReusableUtility.callIntentFunction(getApplicationContext(),
				"EventDetailPageActivity", EventManagenmentConstant.PCKG
						+ ".event");
		// Called right after the start request so the slide-in animation applies to that
		// transition.
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
	}

	@Override
	public void onClick(View v) {

		// Both toolbar buttons open the same popup builder. The string stored in title decides
		// which rows and labels the popup shows, and onClick reads it again when a row is tapped.
		if (v == search_by_all) {
			search_by_all.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.image_click));
			title = "search_time";

			searchPopups(EventActivity.this, v.getLeft(), v.getTop()
					+ (v.getBottom() * 2), title);

		}
		if (v == search_by_category) {
			search_by_category.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.image_click));
			title = "search_category";
			searchPopups(EventActivity.this, v.getLeft(), v.getTop()
					+ (v.getBottom() * 2), title);

		}
		// Row one is labelled "All" in every popup except the event category one, where it is
		// Business. Each row first dismisses the popup and clears the current list, so the old
		// items disappear while the new fetch's progress dialog shows.
		if (v == search_layout_one) {
			search_layout_one.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.image_click));
			search_dialog.dismiss();
			adapter.clear();
			switch (EventManagenmentConstant.responseStatus_object) {
			case event:
				// Event queries send the place as either curr_loc or venue. location_search is
				// appended exactly as stored.
				if (title.equals("search_time")) {
					new getEventsFromServer()
							.execute("http://events.example/?json=get_events&curr_loc="
									+ EventManagenmentConstant.location_search);
				}

				if (title.equals("search_category")) {
					new getEventsFromServer()
							.execute("http://events.example/?json=get_events&cat_name=Business&venue="
									+ EventManagenmentConstant.location_search);
				}
				break;

			case movie:
				if (title.equals("search_time")) {
					new getEventsFromServer()
							.execute("http://events.example/?json=get_movies&curr_loc="
									+ EventManagenmentConstant.location_search);
				}

				if (title.equals("search_category")) {
					new getEventsFromServer()
							.execute("http://events.example/?json=get_movies&curr_loc="
									+ EventManagenmentConstant.location_search);
				}
				break;

			case all:
				if (title.equals("search_time")) {
					new getEventsFromServer()
							.execute("http://events.example/?json=get_all&curr_loc="
									+ EventManagenmentConstant.location_search);
				}

				if (title.equals("search_category")) {
					new getEventsFromServer()
							.execute("http://events.example/?json=get_all&curr_loc="
									+ EventManagenmentConstant.location_search);
				}
				break;
			}
		}
		// Row two sends today_date from onStart for the time popup. For the category popup it
		// sends Concert for events, Malayalam for movies, and in "all" mode it is the "Event" row,
		// which queries get_events.
		if (v == search_layout_two) {
			search_layout_two.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.image_click));
			search_dialog.dismiss();
			adapter.clear();

			switch (EventManagenmentConstant.responseStatus_object) {
			case event:
				if (title.equals("search_time")) {
					new getEventsFromServer()
							.execute("http://events.example/?json=get_events&date_chk=" + today_date
									+ "&venue="
									+ EventManagenmentConstant.location_search);
				}

				if (title.equals("search_category")) {
					new getEventsFromServer()
							.execute("http://events.example/?json=get_events&cat_name=Concert&venue="
									+ EventManagenmentConstant.location_search);
				}
				break;

			case movie:
				if (title.equals("search_time")) {
					new getEventsFromServer()
							.execute("http://events.example/?json=get_movies&date_chk=" + today_date
									+ "&curr_loc="
									+ EventManagenmentConstant.location_search);
				}

				if (title.equals("search_category")) {
					new getEventsFromServer()
							.execute("http://events.example/?json=get_movies&lang=Malayalam&curr_loc="
									+ EventManagenmentConstant.location_search);
				}
				break;

			case all:
				if (title.equals("search_time")) {
					new getEventsFromServer()
							.execute("http://events.example/?json=get_all&date_chk=" + today_date
									+ "&curr_loc="
									+ EventManagenmentConstant.location_search);
				}

				if (title.equals("search_category")) {
					new getEventsFromServer()
							.execute("http://events.example/?json=get_events&curr_loc="
									+ EventManagenmentConstant.location_search);
				}
				break;
			}
		}
		// Row three sends tommorrow for the time popup. For the category popup it sends Exhibition
		// for events, English for movies, and in "all" mode it is the "Movie" row, which queries
		// get_all with evnt_type=movies.
		if (v == search_layout_three) {
			search_layout_three.startAnimation(AnimationUtils.loadAnimation(
					this, R.anim.image_click));
			search_dialog.dismiss();
			adapter.clear();

			switch (EventManagenmentConstant.responseStatus_object) {
			case event:
				if (title.equals("search_time")) {
					new getEventsFromServer()
							.execute("http://events.example/?json=get_events&date_chk=" + tommorrow
									+ "&venue="
									+ EventManagenmentConstant.location_search);
				}

				if (title.equals("search_category")) {
					new getEventsFromServer()
							.execute("http://events.example/?json=get_events&cat_name=Exhibition&venue="
									+ EventManagenmentConstant.location_search);
				}
				break;

			case movie:
				if (title.equals("search_time")) {
					new getEventsFromServer()
							.execute("http://events.example/?json=get_movies&date_chk=" + tommorrow
									+ "&curr_loc="
									+ EventManagenmentConstant.location_search);
				}

				if (title.equals("search_category")) {
					new getEventsFromServer()
							.execute("http://events.example/?json=get_movies&lang=English&curr_loc="
									+ EventManagenmentConstant.location_search);
				}
				break;

			case all:
				if (title.equals("search_time")) {
					new getEventsFromServer()
							.execute("http://events.example/?json=get_all&date_chk=" + tommorrow
									+ "&curr_loc="
									+ EventManagenmentConstant.location_search);
					Log.e("url",
							"http://events.example/?json=get_all&date_chk=" + tommorrow
									+ "&curr_loc="
									+ EventManagenmentConstant.location_search);
				}

				if (title.equals("search_category")) {
					new getEventsFromServer()
							.execute("http://events.example/?json=get_all&evnt_type=movies&curr_loc="
									+ EventManagenmentConstant.location_search);
				}
				break;
			}
		}
		// Row four sends a range from today_date to weekend, seven days later, for the time popup,
		// or Festival for events and Hindi for movies. searchPopups hides this row in the "all"
		// category popup, and no query is built for that case here.
		if (v == search_layout_four) {
			search_layout_four.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.image_click));
			search_dialog.dismiss();
			adapter.clear();

			switch (EventManagenmentConstant.responseStatus_object) {
			case event:
				if (title.equals("search_time")) {
					new getEventsFromServer()
							.execute("http://events.example/?json=get_events&st_date=" + today_date
									+ "&ed_date=" + weekend + "&curr_loc="
									+ EventManagenmentConstant.location_search);
				}

				if (title.equals("search_category")) {
					new getEventsFromServer()
							.execute("http://events.example/?json=get_events&cat_name=Festival&venue="
									+ EventManagenmentConstant.location_search);
				}
				break;

			case movie:
				if (title.equals("search_time")) {
					new getEventsFromServer()
							.execute("http://events.example/?json=get_movies&st_date=" + today_date
									+ "&ed_date=" + weekend + "&curr_loc="
									+ EventManagenmentConstant.location_search);
				}

				if (title.equals("search_category")) {
					new getEventsFromServer()
							.execute("http://events.example/?json=get_movies&lang=Hindi&curr_loc="
									+ EventManagenmentConstant.location_search);
				}
				break;

			case all:
				if (title.equals("search_time")) {
					new getEventsFromServer()
							.execute("http://events.example/?json=get_all&st_date=" + today_date
									+ "&ed_date=" + weekend + "&curr_loc="
									+ EventManagenmentConstant.location_search);
				}
				break;
			}
		}
		// Row five is visible only in both event popups and the movie language popup, which
		// matches the cases handled here: history for event time, Music for event category and
		// Tamil for movies.
		if (v == search_layout_five) {
			search_layout_five.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.image_click));
			search_dialog.dismiss();
			adapter.clear();

			switch (EventManagenmentConstant.responseStatus_object) {
			case event:
				// The history row asks for the chosen place, as every other query does.
				if (title.equals("search_time")) {
					new getEventsFromServer()
							.execute("http://events.example/?json=get_event_history&curr_loc="
									+ EventManagenmentConstant.location_search);
				}

				if (title.equals("search_category")) {
					new getEventsFromServer()
							.execute("http://events.example/?json=get_events&cat_name=Music&venue="
									+ EventManagenmentConstant.location_search);
				}
				break;

			case movie:

				if (title.equals("search_category")) {
					new getEventsFromServer()
							.execute("http://events.example/?json=get_movies&lang=Tamil&curr_loc="
									+ EventManagenmentConstant.location_search);
				}
				break;
			}
		}
		// Rows six and seven are visible only in the event category popup, so only that case
		// builds a query: Meet-Ups here and Parties in the next block.
		if (v == search_layout_six) {
			search_layout_six.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.image_click));
			search_dialog.dismiss();
			adapter.clear();

			switch (EventManagenmentConstant.responseStatus_object) {
			case event:

				if (title.equals("search_category")) {
					new getEventsFromServer()
							.execute("http://events.example/?json=get_events&cat_name=Meet-Ups&venue="
									+ EventManagenmentConstant.location_search);
				}
				break;
			}
		}
		if (v == search_layout_seven) {
			search_layout_seven.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.image_click));
			search_dialog.dismiss();
			adapter.clear();

			switch (EventManagenmentConstant.responseStatus_object) {
			case event:

				if (title.equals("search_category")) {
					new getEventsFromServer()
							.execute("http://events.example/?json=get_events&cat_name=Parties&venue="
									+ EventManagenmentConstant.location_search);
				}
				break;
			}
		}
		// Opens the sort dialog, which is built fresh each time and marks the row matching
		// current_sort.
		if (v == sort_by) {
			sort_by.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.image_click));
			showDialog(EventActivity.this, v.getLeft(), v.getTop()
					+ (v.getBottom() * 2));
		}
		// Each sort row stores its choice in current_sort, closes the dialog, clears the list and
		// refetches a mode-specific sorted query. The sort_by button's background then shows the
		// chosen sort.
		if (v == alpbhabetic_sort) {
			Log.e("sort", "sort all");
			current_sort = "alpbhabetic_sort";
			dialog.dismiss();
			adapter.clear();
			// These markers belong to the dialog just dismissed; the next showDialog rebuilds them
			// from current_sort.
			alphabetic_selected.setImageResource(R.drawable.sort_select_normal);
			popularity_selected.setImageResource(R.color.transparent);
			date_selected.setImageResource(R.color.transparent);

			switch (EventManagenmentConstant.responseStatus_object) {
			case event:
				new getEventsFromServer()
						.execute("http://events.example/?json=events_alpha_sort&curr_loc="
								+ EventManagenmentConstant.location_search);
				break;

			case movie:
				new getEventsFromServer()
						.execute("http://events.example/?json=movies_alpha_sort&curr_loc="
								+ EventManagenmentConstant.location_search);
				break;

			case all:
				new getEventsFromServer()
						.execute("http://events.example/?json=all_alpha_sort&curr_loc="
								+ EventManagenmentConstant.location_search);
				break;
			}
			// Clearing the image leaves only the new background drawable visible on the button.
			sort_by.setImageResource(R.color.transparent);
			sort_by.setBackgroundResource(R.drawable.sort_by_az_tab);

		}

		// Popularity uses the default unsorted queries, the same ones the time popup's "All" row
		// sends.
		if (v == popularity_sort) {
			current_sort = "popularity_sort";
			Log.e("sort", "sort all");
			dialog.dismiss();
			adapter.clear();
			sort_by.setImageResource(R.color.transparent);
			sort_by.setBackgroundResource(R.drawable.sort_by_category_tab);

			switch (EventManagenmentConstant.responseStatus_object) {
			case event:
				new getEventsFromServer()
						.execute("http://events.example/?json=get_events&curr_loc="
								+ EventManagenmentConstant.location_search);
				break;

			case movie:
				new getEventsFromServer()
						.execute("http://events.example/?json=get_movies&curr_loc="
								+ EventManagenmentConstant.location_search);
				break;

			case all:
				new getEventsFromServer()
						.execute("http://events.example/?json=get_all&curr_loc="
								+ EventManagenmentConstant.location_search);
				break;
			}
		}

		if (v == date_sort) {
			Log.e("sort", "sort all");
			current_sort = "date_sort";
			dialog.dismiss();
			adapter.clear();
			date_selected.setImageResource(R.drawable.sort_select_normal);
			popularity_selected.setImageResource(R.color.transparent);
			alphabetic_selected.setImageResource(R.color.transparent);

			switch (EventManagenmentConstant.responseStatus_object) {
			case event:
				new getEventsFromServer()
						.execute("http://events.example/?json=events_date_sort&curr_loc="
								+ EventManagenmentConstant.location_search);
				break;

			case movie:
				new getEventsFromServer()
						.execute("http://events.example/?json=movies_date_sort&curr_loc="
								+ EventManagenmentConstant.location_search);
				break;

			case all:
				new getEventsFromServer()
						.execute("http://events.example/?json=all_date_sort&curr_loc="
								+ EventManagenmentConstant.location_search);
				break;
			}
			sort_by.setImageResource(R.color.transparent);
			sort_by.setBackgroundResource(R.drawable.sort_by_time_tab);

		}

	}

	/**
	 * Builds a new untitled sort dialog with a transparent background on each call and binds its
	 * three rows and markers to the activity fields. Any value of current_sort other than the
	 * three known strings leaves the markers as the layout defines them. A tap outside cancels the
	 * dialog without changing the sort.
	 */
	public void showDialog(Context c, int left, int bottom) {
		dialog = new Dialog(c);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.event_sort);
		dialog.setCanceledOnTouchOutside(true);
		alpbhabetic_sort = (LinearLayout) dialog
				.findViewById(R.id.alphabeticSortingLayout);
		popularity_sort = (LinearLayout) dialog
				.findViewById(R.id.popularitySortingLayout);
		date_sort = (LinearLayout) dialog.findViewById(R.id.dateSortingLayout);
		alphabetic_selected = (ImageView) dialog
				.findViewById(R.id.alphabeticSelected);
		popularity_selected = (ImageView) dialog
				.findViewById(R.id.popularitySelected);
		date_selected = (ImageView) dialog.findViewById(R.id.dateSelected);
		if (current_sort.equals("date_sort")) {
			date_selected.setImageResource(R.drawable.sort_select_normal);
			popularity_selected.setImageResource(R.color.transparent);
			alphabetic_selected.setImageResource(R.color.transparent);
		}
		if (current_sort.equals("alpbhabetic_sort")) {
			alphabetic_selected.setImageResource(R.drawable.sort_select_normal);
			popularity_selected.setImageResource(R.color.transparent);
			date_selected.setImageResource(R.color.transparent);
		}
		if (current_sort.equals("popularity_sort")) {
			popularity_selected.setImageResource(R.drawable.sort_select_normal);
			alphabetic_selected.setImageResource(R.color.transparent);
			date_selected.setImageResource(R.color.transparent);
		}
		// With the activity as listener, a row tap lands in onClick, which matches the view
		// against these newly assigned fields.
		popularity_sort.setOnClickListener(this);
		date_sort.setOnClickListener(this);
		alpbhabetic_sort.setOnClickListener(this);
		dialog.show();

	}

	/**
	 * Builds the filter popup from all_category_search and binds its seven rows and labels. The
	 * title parameter shadows the field of the same name; onClick sets the field to the same value
	 * before calling, so both agree.
	 */
	public void searchPopups(Context c, int left, int bottom, String title) {

		search_dialog = new Dialog(c);
		search_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		search_dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		search_dialog.setContentView(R.layout.all_category_search);
		search_dialog.setCanceledOnTouchOutside(true);
		search_heading = (TextView) search_dialog
				.findViewById(R.id.searchHeadingText);
		search_layout_one = (LinearLayout) search_dialog
				.findViewById(R.id.layoutOne);
		search_layout_two = (LinearLayout) search_dialog
				.findViewById(R.id.layoutTwo);
		search_layout_three = (LinearLayout) search_dialog
				.findViewById(R.id.layoutThree);
		search_layout_four = (LinearLayout) search_dialog
				.findViewById(R.id.layoutFour);
		search_layout_five = (LinearLayout) search_dialog
				.findViewById(R.id.layoutFive);
		search_layout_six = (LinearLayout) search_dialog
				.findViewById(R.id.layoutSix);
		search_layout_seven = (LinearLayout) search_dialog
				.findViewById(R.id.layoutSeven);
		search_text_one = (TextView) search_dialog
				.findViewById(R.id.layoutTextOne);
		search_text_two = (TextView) search_dialog
				.findViewById(R.id.layoutTextTwo);
		search_text_three = (TextView) search_dialog
				.findViewById(R.id.layoutTextThree);
		search_text_four = (TextView) search_dialog
				.findViewById(R.id.layoutTextFour);
		search_text_five = (TextView) search_dialog
				.findViewById(R.id.layoutTextFive);
		search_text_six = (TextView) search_dialog
				.findViewById(R.id.layoutTextSix);
		search_text_seven = (TextView) search_dialog
				.findViewById(R.id.layoutTextSeven);
		// Rows one to three are not touched here. Rows four to seven end up visible as follows:
		// event time, four and five; event category, all four; movie time, only four; movie
		// language, four and five; "all" time, only four; "all" category, none.
		switch (EventManagenmentConstant.responseStatus_object) {
		case event:
			if (title.equals("search_time")) {
				search_layout_four.setVisibility(View.VISIBLE);
				search_layout_five.setVisibility(View.VISIBLE);
				search_layout_six.setVisibility(View.GONE);
				search_layout_seven.setVisibility(View.GONE);
				search_heading.setText(R.string.filter_event_time);
				search_text_one.setText(R.string.all);
				search_text_two.setText(R.string.today);
				search_text_three.setText(R.string.tomorrow);
				search_text_four.setText(R.string.this_weekend);
				search_text_five.setText(R.string.history);
			}

			if (title.equals("search_category")) {
				search_layout_four.setVisibility(View.VISIBLE);
				search_layout_five.setVisibility(View.VISIBLE);
				search_layout_six.setVisibility(View.VISIBLE);
				search_layout_seven.setVisibility(View.VISIBLE);
				search_heading.setText(R.string.filter_event_category);
				search_text_one.setText(R.string.business);
				search_text_two.setText(R.string.concert);
				search_text_three.setText(R.string.exhibition);
				search_text_four.setText(R.string.festival);
				search_text_five.setText(R.string.music);
				search_text_six.setText(R.string.meets_up);
				search_text_seven.setText(R.string.parties);
			}
			break;

		case movie:
			if (title.equals("search_time")) {
				search_layout_four.setVisibility(View.VISIBLE);
				search_layout_five.setVisibility(View.GONE);
				search_layout_six.setVisibility(View.GONE);
				search_layout_seven.setVisibility(View.GONE);
				search_heading.setText(R.string.filter_movie_time);
				search_text_one.setText(R.string.all);
				search_text_two.setText(R.string.today);
				search_text_three.setText(R.string.tomorrow);
				search_text_four.setText(R.string.this_weekend);
			}

			if (title.equals("search_category")) {
				search_layout_four.setVisibility(View.VISIBLE);
				search_layout_five.setVisibility(View.VISIBLE);
				search_layout_six.setVisibility(View.GONE);
				search_layout_seven.setVisibility(View.GONE);
				search_heading.setText(R.string.filter_movie_lang);
				search_text_one.setText(R.string.all);
				search_text_two.setText(R.string.malayalam);
				search_text_three.setText(R.string.english);
				search_text_four.setText(R.string.hindi);
				search_text_five.setText(R.string.tamil);
			}
			break;
		case all:
			if (title.equals("search_time")) {
				search_layout_four.setVisibility(View.VISIBLE);
				search_layout_five.setVisibility(View.GONE);
				search_layout_six.setVisibility(View.GONE);
				search_layout_seven.setVisibility(View.GONE);
				search_heading.setText(R.string.filter_all_time);
				search_text_one.setText(R.string.all);
				search_text_two.setText(R.string.today);
				search_text_three.setText(R.string.tomorrow);
				search_text_four.setText(R.string.this_weekend);
			}

			if (title.equals("search_category")) {
				search_layout_four.setVisibility(View.GONE);
				search_layout_five.setVisibility(View.GONE);
				search_layout_six.setVisibility(View.GONE);
				search_layout_seven.setVisibility(View.GONE);
				search_heading.setText(R.string.filter_all_time);
				search_text_one.setText(R.string.all);
				search_text_two.setText(R.string.event);
				search_text_three.setText(R.string.movie);
			}
			break;
		}
		// Every row gets the listener, including hidden ones; a GONE view takes no taps, so the
		// row-and-mode cases onClick leaves without a query cannot be chosen from this popup.
		search_layout_one.setOnClickListener(this);
		search_layout_two.setOnClickListener(this);
		search_layout_three.setOnClickListener(this);
		search_layout_four.setOnClickListener(this);
		search_layout_five.setOnClickListener(this);
		search_layout_six.setOnClickListener(this);
		search_layout_seven.setOnClickListener(this);
		search_dialog.show();

	}

	/**
	 * Fetches one URL and fills the list from the result. A new instance is created for every
	 * request, and the activity keeps no reference to it.
	 */
	public class getEventsFromServer extends
			AsyncTask<String, Void, JSONObject> {

		/**
		 * Shadows the activity's sort dialog field, so inside the task dialog always means the
		 * progress indicator.
		 */
		ProgressDialog dialog;
		/**
		 * Shadows the activity's list field; parsed items stay in the task and go straight into
		 * the new adapter.
		 */
		List<ListViewVariables> list;

		@Override
		protected void onPreExecute() {
			// Shown on the main thread before the download starts. It is indeterminate, cannot be
			// cancelled and has an empty title.
			dialog = ProgressDialog.show(EventActivity.this, "", "Loading...",
					true, false);
		}

		@Override
		protected JSONObject doInBackground(String... url) {
			// Only the first argument is used; any extra URLs passed to execute are ignored.
			String new_url = url[0];
			Log.e("url", new_url);
			// Runs on a background thread; the returned object reaches onPostExecute on the main
			// thread.
			return EventManagementJsonParser.getJsonFromServer(new_url);
		}

		@Override
		protected void onPostExecute(JSONObject jsonObj) {
			Log.e("log", "json" + jsonObj.toString().length());
			// A response of exactly 15 characters is treated as an empty list
			if (jsonObj.toString().length() == 15) {
				// The progress dialog closes before the alert is built. The alert cannot be
				// dismissed by back or an outside tap, and its only button finishes this screen
				// and starts HomePageActivity with FLAG_ACTIVITY_CLEAR_TOP, so a running home
				// instance is brought forward and the activities above it are cleared.
				dialog.dismiss();
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						EventActivity.this);
				alertDialogBuilder.setTitle("HIP-HAP");
				alertDialogBuilder
						.setMessage("List is Empty")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int id) {
										finish();
										Intent i = new Intent(
												EventActivity.this,
												HomePageActivity.class);
										i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(i);
										overridePendingTransition(
												R.anim.slide_left_to_right,
												R.anim.slide_right_to_left);
									}
								});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			} else {
				// Any other response is parsed by the shared helper according to the current mode.
				// Then the progress dialog closes and a new adapter replaces the old one, so the
				// list shows only the result of the last fetch to complete.
				list = EventManagementResuableClass.getResponseFromServer(
						EventManagenmentConstant.responseStatus_object,
						EventActivity.this, jsonObj);
				dialog.dismiss();
				adapter = new GridViewAdapter(EventActivity.this, list);
				listView.setAdapter(adapter);
			}
		}
	}

	/**
	 * Runs after onCreate and again each time the screen returns, so the date strings used by the
	 * filter rows follow the day the screen was last started. All three use the pattern
	 * yyyy-MM-dd, with zero-padded month and day.
	 */
	@Override
	protected void onStart() {
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(
				EventActivity.this));
		today_calender = Calendar.getInstance();
		tomorrow_calender = Calendar.getInstance();
		weekend_calender = Calendar.getInstance();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		today_date = dateFormat.format(today_calender.getTime());

		// Calendar.add rolls over month and year ends, so one day after the last day of a month
		// gives the first day of the next.
		tomorrow_calender.add(Calendar.DATE, 1);
		tommorrow = dateFormat.format(tomorrow_calender.getTime());

		// weekend is seven days after today, not a particular weekday; row four's time filter asks
		// for today_date through this date.
		weekend_calender.add(Calendar.DATE, 7);
		weekend = dateFormat.format(weekend_calender.getTime());
		super.onStart();
	}
}
