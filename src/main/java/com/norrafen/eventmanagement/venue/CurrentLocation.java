/*
 * Lets the user pick a location that is used for searching: a list built from
 * EventManagenmentConstant.LOCATIONS, a map with a marker at the latitude and longitude passed in
 * the intent, and a text line that shows the resolved current location after a delay. Picking a
 * list row or tapping that text stores the choice in EventManagenmentConstant.location_search and
 * opens HomePageActivity. Tapping the image starts the GPSTracker service and resolves the address
 * from the stored coordinates. The delayed thread then shows that address and stops the service.
 * State is shared with other screens only through static fields of EventManagenmentConstant.
 */
package com.norrafen.eventmanagement.venue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.maps.GeoPoint;
import com.norrafen.eventmanagement.HomePageActivity;
import com.norrafen.eventmanagement.R;
import com.norrafen.eventmanagement.UnCaughtException;
import com.norrafen.eventmanagement.dao.LocationListAdapter;
import com.norrafen.eventmanagement.util.EventManagementResuableClass;
import com.norrafen.eventmanagement.util.EventManagenmentConstant;
import com.norrafen.eventmanagement.util.GPSTracker;

public class CurrentLocation extends Activity implements AdapterView.OnItemClickListener, Animation.AnimationListener, View.OnClickListener
	{
		ListView location_list;
		TextView title,current_location;
		ImageView user,current_location_image;

		GeoPoint geo_point;		
		String event_name;
		double latitude,longitude;
		GoogleMap google_map;
		Intent gps_tracker_intent;

		GPSTracker gps;
		PackageManager pm;
		boolean hasGps;
		Animation rotate_image_animation;
		@Override
		protected void onCreate(Bundle savedInstanceState)
			{
				// The window feature must be requested before setContentView, and the custom title
				// layout can only be set after it.
				requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
				super.onCreate(savedInstanceState);
				setContentView(R.layout.current_location);
				getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
				// This replaces the default handler for every thread in the process, including the
				// delay thread started below.
				Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(CurrentLocation.this));
				
				gps_tracker_intent = new Intent(CurrentLocation.this, GPSTracker.class);
				
				title=(TextView)findViewById(R.id.myTitle);
				user=(ImageView)findViewById(R.id.userAccountButton);
				
				title.setText("Pick Your Spot");
				user.setVisibility(View.GONE);
				
				Intent intent=getIntent();
				// The intent must carry extras, or getExtras() is null and this throws. A missing
				// latitude or longitude key reads as 0.0.
				event_name=intent.getExtras().getString("event_name");
				latitude=intent.getExtras().getDouble("latitude");
				longitude=intent.getExtras().getDouble("longitude");

				current_location_image = (ImageView) findViewById(R.id.currentLocationImage);
				current_location = (TextView) findViewById(R.id.currentLocation);
				location_list = (ListView) findViewById(R.id.locationListView);
				execute("http://eventhub.example/?json=get_venues&curr_loc="+EventManagenmentConstant.location_search);
				// Row positions index the same LOCATIONS array that onItemClick reads, so the list
				// and that array must stay in step.
				location_list.setAdapter(new LocationListAdapter(CurrentLocation.this, EventManagenmentConstant.LOCATIONS));
				location_list.setOnItemClickListener(this);
				
				rotate_image_animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_animation);
				rotate_image_animation.setAnimationListener(this);
				current_location_image.startAnimation(rotate_image_animation);
				current_location_image.setOnClickListener(this);
				
				current_location.setOnClickListener(this);
				current_location.setText("Locating you ...........");
				// Runs mTask on its own thread so its sleep does not block the UI thread.
				Thread thr = new Thread(mTask);
				thr.start();
				
				try
					{
						initilizeMap();
					} 
				catch (Exception e)
					{
						e.printStackTrace();
					}
								
			}
		
		private  void execute(String url)
			{
			}
		/**
		 * Waits 3000 ms off the UI thread, then posts done, because views may only be changed on
		 * the UI thread. If the sleep is interrupted, done never runs and the text stays at
		 * "Locating you".
		 */
		Runnable mTask = new Runnable()
			{
							public void run()
								{
									try
										{
											// Wait three seconds, then show the resolved location on the UI thread
											Thread.sleep(3000);
										        runOnUiThread(done);
										}
									catch (InterruptedException e)
										{
											e.printStackTrace();
										}
							     }
					    };			
			/**
			 * Reads EventManagenmentConstant.current_location only when it runs, so it shows
			 * whatever value is stored after the delay, then stops the GPSTracker service.
			 */
			Runnable done = new Runnable()
			{
				public void run()
					{
							current_location.setText("You 're in "+EventManagenmentConstant.current_location);
						stopService(gps_tracker_intent);
					}			
			};
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Uses the same index into LOCATIONS that the adapter shows; for example, row 2
				// selects LOCATIONS[2].
				EventManagenmentConstant.location_search=EventManagenmentConstant.LOCATIONS[position];
				Toast.makeText(this, EventManagenmentConstant.location_search, Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(CurrentLocation.this, HomePageActivity.class);
				intent.putExtra("current_location", EventManagenmentConstant.location_search);
				// If HomePageActivity is already in the back stack, the activities above it are
				// cleared instead of a second copy being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);				
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_to_right, 	R.anim.slide_right_to_left);
			}
		/**
		 * Builds the map only while google_map is null. If getMap() returns null, the field stays
		 * null, so a later call would try again. The camera first jumps to the marker and then
		 * animates to zoom level 10.
		 */
		private void initilizeMap() 
			{
				if (google_map
							== null) 
					{
						google_map 
								= ((MapFragment) getFragmentManager().findFragmentById(
										R.id.map)).getMap();
					        // check if map is created successfully or not
				            if (google_map == null) 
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
			            google_map.addMarker(marker);
			            google_map.getUiSettings().setZoomControlsEnabled(true);
			            google_map.setMyLocationEnabled(true);
			            
							CameraUpdate center =
				            CameraUpdateFactory.newLatLng(new LatLng(latitude,
				            		longitude));
					        CameraUpdate zoom = CameraUpdateFactory.zoomTo(10);
					 
					        google_map.moveCamera(center);
					        google_map.animateCamera(zoom);				
					}
			}
		@Override
		public void onBackPressed()
			{
				// Finishes without calling super so the custom slide transition below applies to
				// this exit.
				finish();
				overridePendingTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left);
			}
		@Override
		public void onAnimationEnd(Animation animation)
			{
				
			}
		@Override
		public void onAnimationRepeat(Animation animation)
			{
			}
		@Override
		public void onAnimationStart(Animation animation)
			{
				
			}
		@Override
		public void onClick(View v)
			{
				if (v == current_location)
					{
						current_location.startAnimation(AnimationUtils.loadAnimation(CurrentLocation.this, R.anim.image_click));
						
						EventManagenmentConstant.location_search = EventManagenmentConstant.current_location;
						
						Intent intent = new Intent(CurrentLocation.this, HomePageActivity.class);
						intent.putExtra("current_location", EventManagenmentConstant.location_search);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_left_to_right, 	R.anim.slide_right_to_left);
					}
				if (v == current_location_image)
					{
						current_location_image.startAnimation(AnimationUtils.loadAnimation(CurrentLocation.this, R.anim.image_click));
						
						// A view runs one animation at a time, so the rotation takes over from the
						// click animation started just above.
						current_location_image.startAnimation(rotate_image_animation);
						startService(gps_tracker_intent);
						// The address comes from the coordinates already stored in
						// EventManagenmentConstant. The same value becomes location_search, and
						// mTask shows it after the delay.
						EventManagenmentConstant.current_location = EventManagementResuableClass.showAddress(
								EventManagenmentConstant.current_latitude, EventManagenmentConstant.current_longitude,
								CurrentLocation.this);					
						current_location.setText("");
						current_location.setText("Locating you ...........");
						EventManagenmentConstant.location_search = EventManagenmentConstant.current_location;
						Thread thr = new Thread(mTask);
						thr.start();
					}			
			}
	}
