/*
 * Shows the details of the venue whose id is in EventManagenmentConstant.venue_id. onCreate
 * colours the title bar from the shared movie_name and responseStatus_object. It then starts
 * getVenueDetailsFromServer, which fetches JSON off the UI thread. Its onPostExecute fills in the
 * venue name and details, places a map marker and decides whether the show button appears. The
 * button is visible only for "Theater" venues in "venue_list" mode. It rewrites shared static
 * fields and opens EventActivity for that venue.
 */
package com.norrafen.eventmanagement.venue;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.norrafen.eventmanagement.R;
import com.norrafen.eventmanagement.UnCaughtException;
import com.norrafen.eventmanagement.event.EventActivity;
import com.norrafen.eventmanagement.util.EventManagementJsonParser;
import com.norrafen.eventmanagement.util.EventManagenmentConstant;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class VenueDetailPageActivity extends Activity implements View.OnClickListener
	{

		/**
		 * doInBackground runs on a worker thread and returns the parsed JSON or null.
		 * onPostExecute runs afterwards on the UI thread, where it may touch the outer activity's
		 * views.
		 */
		public class getVenueDetailsFromServer extends AsyncTask<String, Void, JSONObject>
			{

				JSONObject event_detail_json;
				String event_name;
				JSONArray event_json;
				
				@Override
				protected JSONObject doInBackground(String... url)
					{
						return EventManagementJsonParser.getJsonFromServer(url[0]);
					}

				@Override
				protected void onPostExecute(JSONObject jsonObj)
					{

						// A null result becomes "", so the single check below covers a failed
						// request as well.
						String response = jsonObj == null ? "" : jsonObj.toString();

						// A failed request (null) or a response whose text is empty or "error"
						// leaves the screen as onCreate set it.
						if (!response.equalsIgnoreCase("") && !response.equalsIgnoreCase("error"))
							{
								try
									{
										// Expects a "Venue" array and reads only its first entry.
										// A missing key or an empty array throws into the outer
										// catch, which leaves any views set so far. For example,
										// with VenueName present but VenueDetails missing, the
										// name shows and the details stay blank.
										event_json = jsonObj.getJSONArray("Venue");
										event_detail_json = event_json.getJSONObject(0);
										venue_name.setText(event_detail_json.getString("VenueName"));
										venue_details.setText(event_detail_json.getString("VenueDetails"));
										latitude = event_detail_json.getDouble("VenueLatitude");
										longitude = event_detail_json.getDouble("VenueLongitude");
										event_name = event_detail_json.getString("VenueName");
										venue_type = event_detail_json.getString("VenueType");
										if (EventManagenmentConstant.movie_name.equals("venue_list"))
											{
												if (venue_type.equals("Theater"))
												{
												// The name is URL-encoded, spaces as %20, so it can go into
												// a URL query, e.g. "City Hall" -> "City%20Hall".
												EventManagenmentConstant.theatre_name = URLEncoder.encode(event_detail_json.getString("VenueName"), "UTF-8").replace("+", "%20");	
												show_button.setVisibility(View.VISIBLE);
												}
												// Event venues store their encoded name in
												// event_venue_name and hide the button. Any other
												// venue_type leaves the button GONE, as onCreate set
												// it.
												if (venue_type.equals("Event"))
												{
												EventManagenmentConstant.event_venue_name = URLEncoder.encode(event_detail_json.getString("VenueName"), "UTF-8").replace("+", "%20");
												show_button.setVisibility(View.GONE);
												}
											}
										else
											{
												show_button.setVisibility(View.GONE);
											}
										// If initilizeMap throws, the click listener below is
										// never attached to show_button.
										try
											{
												initilizeMap(latitude,longitude,event_name);
												show_button.setOnClickListener(VenueDetailPageActivity.this);
												
											} 
										catch (Exception e)
											{
												e.printStackTrace();
											}

									}
								catch (Exception e)
									{

									}
							}
					}
			}

		// Google Map
	    private GoogleMap googleMap;
	    /**
	     * Set in onCreate and read by the task's onPostExecute, which runs later on the UI thread.
	     */
	    TextView title;
	    RelativeLayout title_layout;
	    ImageView user;
	    TextView venue_name,venue_details;
	    String venue_type;
	    double latitude,longitude;
	    Button show_button;
		@Override
		protected void onCreate(Bundle savedInstanceState)
			{
				super.onCreate(savedInstanceState);
				// Requested before setContentView, as the custom title feature requires.
				requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
				setContentView(R.layout.venue_details);
				getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
				
				Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(VenueDetailPageActivity.this));
				
				title=(TextView)findViewById(R.id.myTitle);
				title.setText("");
				title.setText("Venue Details");
				title_layout = (RelativeLayout) findViewById(R.id.titleBar);
				user=(ImageView)findViewById(R.id.userAccountButton);
				user.setVisibility(View.GONE);
				
				venue_name = (TextView) findViewById(R.id.venueName);
				venue_details = (TextView) findViewById(R.id.venueDetails);
				show_button = (Button) findViewById(R.id.showButton);
				show_button.setVisibility(View.GONE);
				
				// "venue_list" mode uses title_bar_color. Otherwise movie uses colour one and all
				// uses colour three. A null status or any other value keeps the layout's own
				// colour.
				if (EventManagenmentConstant.movie_name.equals("venue_list"))
					{
						title_layout.setBackgroundColor(getResources().getColor(R.color.title_bar_color));
					}
				else
					{
						if (EventManagenmentConstant.responseStatus_object != null)
							{
								switch (EventManagenmentConstant.responseStatus_object)
									{
										 case movie:
											 title_layout.setBackgroundColor(getResources().getColor(R.color.title_bar_color_one));											
											break;
											
										case all:
											 title_layout.setBackgroundColor(getResources().getColor(R.color.title_bar_color_three));
											break;
											
										default:
											break;
									}
							}
					}
				// The venue id is read once, when the activity is created, and appended directly
				// to the query.
				new getVenueDetailsFromServer().execute("http://eventhub.example/?json=get_venue_details&v_id="+EventManagenmentConstant.venue_id);
			}
		
		 /**
		  * The parameters shadow the fields of the same names. The marker and camera are set up
		  * only on the first call that gets a map; later calls do nothing.
		  */
		 private void initilizeMap(double latitude,double longitude,String event_name) 
			{
				if (googleMap
							== null) 
					{
						googleMap 
								= ((MapFragment) getFragmentManager().findFragmentById(
										R.id.map)).getMap();
					        // check if map is created successfully or not
				            if (googleMap == null) 
				            	{
				            		Toast.makeText(getApplicationContext(),
				            				"Sorry! unable to create maps", Toast.LENGTH_SHORT)
				            				.show();
				            		return;
				            	}
						 // create marker
			            MarkerOptions marker = new MarkerOptions().position(new LatLng(latitude, longitude)).title(event_name);			       
			            // adding marker
			            marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE));
			            googleMap.addMarker(marker);
			            googleMap.getUiSettings().setZoomControlsEnabled(true);
			            googleMap.setMyLocationEnabled(true);
			            
							CameraUpdate center =
				            CameraUpdateFactory.newLatLng(new LatLng(latitude,
				            		longitude));
					        CameraUpdate zoom = CameraUpdateFactory.zoomTo(10);
					 
					        googleMap.moveCamera(center);
					        googleMap.animateCamera(zoom);				
					}
			}
		@Override
		public void onClick(View v)
			{
				if (v == show_button)
					{
						show_button.startAnimation(AnimationUtils.loadAnimation(VenueDetailPageActivity.this,R.anim.image_click));
						// Sets the shared static fields before EventActivity starts. The status
						// becomes all, the event URL carries this venue id, and movie_name becomes
						// "venue_list".
						EventManagenmentConstant.responseStatus_object = EventManagenmentConstant.responseStatus.all;
						EventManagenmentConstant.event_url = "http://eventhub.example/?json=get_all&ven_id="+EventManagenmentConstant.venue_id;
						EventManagenmentConstant.movie_name = "venue_list";
						Intent intent=new Intent(VenueDetailPageActivity.this, EventActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
					}	
			}
		@Override
		public void onBackPressed()
			{
			// super.onBackPressed() finishes this activity before the slide transition is set.
			super.onBackPressed();
				overridePendingTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left);
			}
		@Override
		protected void onStart()
			{
				// Each start reinstalls the handler with this activity, so it is used again after
				// returning from a screen that installed its own.
				Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(VenueDetailPageActivity.this));
				super.onStart();
			}
	}
