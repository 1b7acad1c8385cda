/*
 * Home screen. In onStart, when a network connection is present, it looks up its buttons, tints
 * the title and bar layouts, shows the resolved current location and loads the signed-in user's
 * picture; otherwise it offers the wireless settings or closes. The event, movie and all tiles
 * store a response type and a query URL in static fields of EventManagenmentConstant and then open
 * EventActivity. The venue, profile and current-location buttons open their own screens. A
 * background task downloads the profile picture and clips it to a 50x50 circle on the profile
 * button, and Back asks for confirmation before finishing.
 */
package com.norrafen.eventmanagement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.location.Address;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.norrafen.eventmanagement.util.EventManagementResuableClass;
import com.norrafen.eventmanagement.util.EventManagenmentConstant;
import com.norrafen.eventmanagement.util.GPSTracker;
import com.norrafen.eventmanagement.util.ReusableUtility;
import com.norrafen.eventmanagement.venue.CurrentLocation;

import java.io.IOException;
import java.net.URI;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Serves as the click listener for all six buttons. onClick compares the clicked view against
 * fields that are assigned only in the connected branch of onStart.
 */
public class HomePageActivity extends Activity implements View.OnClickListener
{
	GPSTracker gps;
	/**
	 * These layouts are looked up once in onCreate, then tinted with title_bar_color on every
	 * connected onStart.
	 */
	RelativeLayout title_layout,below_button_layout;
	Button venue_list,current_location;
	ImageView you_button,movie_button,event_button,all_button,venue_list_image,current_location_image;
	boolean hasGps;
	 List<Address> addresses,address;
	 PackageManager pm;
	LinearLayout layout_one,layout_two;
	AlphaAnimation blinkanimation;
	GeoPoint geo_point;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The custom title feature has to be requested before setContentView. The title layout is
		// installed with setFeatureInt only after the content view exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_page);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
		 title_layout=(RelativeLayout)findViewById(R.id.titleBar);
		 below_button_layout=(RelativeLayout)findViewById(R.id.belowButtonLayout);
		 layout_one=(LinearLayout)findViewById(R.id.layoutOne);
		 layout_two=(LinearLayout)findViewById(R.id.layoutTwo);

		 // onCreate and onStart each install a fresh UnCaughtException handler for all threads,
		 // bound to this activity.
		 Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		 // Stops the GPSTracker service on entering the home screen. The coordinates used later
		 // are read from static fields of EventManagenmentConstant.
		 Intent gps_tracker_intent = new Intent(HomePageActivity.this,GPSTracker.class);
		  stopService(gps_tracker_intent);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onClick(View v) 
	{
		if(v==event_button)
		{
			event_button.startAnimation(AnimationUtils.loadAnimation(HomePageActivity.this, R.anim.image_click));
			// When location_search holds exactly this message, the address lookup failed, so the
			// tile only shows a toast and the screen does not change.
			if(EventManagenmentConstant.location_search.equals("No address found (You can select the location)"))
			{
				Toast.makeText(getApplicationContext(), "Please select location manually", Toast.LENGTH_LONG).show();	
			}
			else
			{
				// The three tile branches differ only in the responseStatus value and the json
				// action in the URL. The location text is appended as it is to curr_loc, and
				// nothing is passed as Intent extras.
				EventManagenmentConstant.responseStatus_object=EventManagenmentConstant.responseStatus.event;
				EventManagenmentConstant.event_url="http://events.example/?json=get_events&curr_loc="+EventManagenmentConstant.location_search;

				ReusableUtility.callIntentFunction(getApplicationContext(), "EventActivity", EventManagenmentConstant.PCKG+".event");
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
		if(v==movie_button)
		{
			movie_button.startAnimation(AnimationUtils.loadAnimation(HomePageActivity.this, R.anim.image_click));
			if(EventManagenmentConstant.location_search.equals("No address found (You can select the location)"))
			{
				Toast.makeText(getApplicationContext(), "Please select location manually", Toast.LENGTH_LONG).show();
			}
			else
			{
				EventManagenmentConstant.responseStatus_object=EventManagenmentConstant.responseStatus.movie;
				EventManagenmentConstant.event_url="http://events.example/?json=get_movies&curr_loc="+EventManagenmentConstant.location_search;

				ReusableUtility.callIntentFunction(getApplicationContext(), "EventActivity", EventManagenmentConstant.PCKG+".event");
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
		if(v==all_button)
		{
			all_button.startAnimation(AnimationUtils.loadAnimation(HomePageActivity.this, R.anim.image_click));
			if(EventManagenmentConstant.location_search.equals("No address found (You can select the location)"))
			{
				Toast.makeText(getApplicationContext(), "Please select location manually", Toast.LENGTH_LONG).show();
			}
			else
			{
				EventManagenmentConstant.responseStatus_object=EventManagenmentConstant.responseStatus.all;
				EventManagenmentConstant.event_url="http://events.example/?json=get_all&curr_loc="+EventManagenmentConstant.location_search;

				ReusableUtility.callIntentFunction(getApplicationContext(), "EventActivity", EventManagenmentConstant.PCKG+".event");
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}		
		if(v==you_button)
		{
			// The profile button skips the location check and opens ProfileActivity in the you
			// package.
			you_button.startAnimation(AnimationUtils.loadAnimation(HomePageActivity.this, R.anim.image_click));
			ReusableUtility.callIntentFunction(getApplicationContext(), "ProfileActivity", EventManagenmentConstant.PCKG+".you"); 
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
		if(v==venue_list)
		{
			venue_list.startAnimation(AnimationUtils.loadAnimation(HomePageActivity.this, R.anim.image_click));
			if(EventManagenmentConstant.location_search.equals("No address found (You can select the location)"))
			{
				Toast.makeText(getApplicationContext(), "Please select location manually", Toast.LENGTH_LONG).show();
			}
			else
			{
				// movie_name is set to the marker "venue_list" here and reset to an empty string
				// on each onStart.
				EventManagenmentConstant.movie_name="venue_list";
				ReusableUtility.callIntentFunction(getApplicationContext(), "VenueListActivity", EventManagenmentConstant.PCKG+".venue");
				overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
			}
		}
		if(v==current_location)
		{
			current_location.startAnimation(AnimationUtils.loadAnimation(HomePageActivity.this, R.anim.image_click));
			// Unlike the tiles, this button passes the address and coordinates as Intent extras,
			// and it runs even when the address lookup failed.
			Intent intent=new Intent(this,CurrentLocation.class);
			intent.putExtra("event_name", EventManagenmentConstant.current_location);
			intent.putExtra("latitude", EventManagenmentConstant.current_latitude);
			intent.putExtra("longitude", EventManagenmentConstant.current_longitude);
			startActivity(intent);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		}
	}
	/**
	 * Resolves the address for the stored coordinates on every call and relabels the button.
	 * location_search is filled only while it is null, so once set it keeps its value, and the
	 * label shows that value rather than a newly resolved address.
	 */
	public void getCurrentLocation()
	{
		EventManagenmentConstant.current_location=EventManagementResuableClass.showAddress(EventManagenmentConstant.current_latitude,EventManagenmentConstant.current_longitude,HomePageActivity.this);
		if(EventManagenmentConstant.location_search==null)
		{
			EventManagenmentConstant.location_search=EventManagenmentConstant.current_location;
		}
		current_location.setText("You're in "+EventManagenmentConstant.location_search);	
	}
	@Override
	protected void onStart()
	{
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		// Clears the venue_list marker left by the venue button, so returning here resets it.
		EventManagenmentConstant.movie_name="";

		if(EventManagementResuableClass.isConnected(getApplicationContext()))
		{
			// Views and listeners are bound only when a connection exists, so offline the buttons
			// stay unbound.
			you_button=(ImageView)findViewById(R.id.userAccountButton);
			venue_list=(Button)findViewById(R.id.venueListButton);
			current_location=(Button)findViewById(R.id.currentLocationButton);
			event_button=(ImageView)findViewById(R.id.eventButton);
			movie_button=(ImageView)findViewById(R.id.movieButton);
			all_button=(ImageView)findViewById(R.id.allButton);
			venue_list_image=(ImageView)findViewById(R.id.venueListImage);
			current_location_image=(ImageView)findViewById(R.id.currenLocationImage);

			event_button.setOnClickListener(this);
			movie_button.setOnClickListener(this);
			all_button.setOnClickListener(this);
			you_button.setOnClickListener(this);
			venue_list.setOnClickListener(this);
			current_location.setOnClickListener(this);


			title_layout.setBackgroundColor(getResources().getColor(R.color.title_bar_color));
			below_button_layout.setBackgroundColor(getResources().getColor(R.color.title_bar_color));
			venue_list.setBackgroundColor(getResources().getColor(R.color.title_bar_color));
			current_location.setBackgroundColor(getResources().getColor(R.color.title_bar_color));
			layout_one.setBackgroundColor(getResources().getColor(R.color.title_bar_color));
			layout_two.setBackgroundColor(getResources().getColor(R.color.title_bar_color));


			// Must run after the findViewById calls above, because it writes to current_location.
			getCurrentLocation();
			EventManagenmentConstant.user_name=EventManagementResuableClass.getUser(getApplicationContext());
			// An empty stored user name means no one is signed in, and the button shows the
			// default profile drawable. Otherwise the user id is stored statically and the picture
			// task fetches it.
			if(EventManagenmentConstant.user_name.equals(""))
			{
				you_button.setImageResource(R.color.transparent);
				you_button.setBackgroundResource(R.drawable.user_profile_tab);
			}
			else
			{
				you_button.setImageResource(R.color.transparent);
				EventManagenmentConstant.user_id_flag=EventManagementResuableClass.getUserId(getApplicationContext());
				new loadProflePicture().execute(EventManagenmentConstant.user_id_flag);
			}
					
		}
		else
		{
			// The dialog cannot be cancelled, so the user must choose. Ok opens the wireless
			// settings without finishing, and Cancel closes the activity. Coming back from
			// settings runs onStart again, which repeats the connection check.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HomePageActivity.this);  
			// set title
			alertDialogBuilder.setTitle("Event Management");  
			// set dialog message
			alertDialogBuilder
			.setMessage("Internet is not connect Properly Please Check Internet Connection")
			.setCancelable(false)
			.setPositiveButton("Ok",new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog,int id) 
				{     
					startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
				}
			})
			.setNegativeButton("Cancel",new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog,int which) 
				{
					finish();
				}
			});
			// create alert dialog

			AlertDialog alertDialog = alertDialogBuilder.create();

			// show alert

			alertDialog.show();
		}
		super.onStart();
	}

	/**
	 * Downloads the profile picture off the UI thread and hands it to the profile button once
	 * done.
	 */
	public class loadProflePicture extends AsyncTask<String, Void, Bitmap> 
	{
		Bitmap imageFromURL=null;
		@Override
		protected Bitmap doInBackground(String... params) 
		{
			try 
			{
				// The URL is built from the static user_id_flag rather than from params, so
				// onStart has to set that field before calling execute.
				HttpGet httpRequest = new HttpGet(URI.create("http://graph.facebook.com/"+EventManagenmentConstant.user_id_flag+"/picture?type=small") );
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(httpRequest);
				HttpEntity entity = response.getEntity();
				// Buffering reads the whole response body into memory before BitmapFactory decodes
				// it.
				BufferedHttpEntity b_entity = new BufferedHttpEntity( entity );
				imageFromURL = BitmapFactory.decodeStream( b_entity.getContent() );  
				// Aborting the request releases the connection once decoding has finished.
				httpRequest.abort();		
			} 
			catch (IOException e)
			{
				// On a network failure the stack trace is printed and imageFromURL stays null,
				// which becomes the task result.
				e.printStackTrace();
			}
			return imageFromURL;
		}
		@Override
		protected void onPostExecute(Bitmap result) 
		{
			// Runs on the UI thread. A null bitmap skips the rounding, and setImageBitmap(null)
			// leaves the button with no image.
			if(imageFromURL!=null)
			{
				imageFromURL=getRoundedShape(imageFromURL);
			}
			you_button.setImageResource(R.color.transparent);
			you_button.setImageBitmap(imageFromURL);
			super.onPostExecute(result);
		}
	}

	@Override
	public void onBackPressed()
	{
		// The exit dialog cannot be cancelled, so back or an outside touch cannot dismiss it. Yes
		// finishes the activity and Cancel only closes the dialog.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HomePageActivity.this);  
		// set title
		alertDialogBuilder.setTitle("HIP-HAP");  
		// set dialog message
		alertDialogBuilder
		.setMessage("Do You Want to Exit?")
		.setCancelable(false)
		.setPositiveButton("Yes",new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog,int id) 
			{
					finish();  
			}
		})
		.setNegativeButton("Cancel",new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog,int which) {
				dialog.dismiss();
			}
		});
		// create alert dialog

		AlertDialog alertDialog = alertDialogBuilder.create();

		// show alert

		alertDialog.show();
	}

	// Draws the image scaled into a 50x50 bitmap clipped to a circle.
	public Bitmap getRoundedShape(Bitmap scaleBitmapImage) {

		// Output is fixed at 50x50. The circle's centre is (49/2, 49/2) = (24.5, 24.5) and its
		// radius is min(50, 50)/2 = 25, so it touches all four edges.
		int targetWidth = 50;

		int targetHeight = 50;

		Bitmap targetBitmap = Bitmap.createBitmap(targetWidth, 

				targetHeight,Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(targetBitmap);

		Path path = new Path();

		path.addCircle(((float) targetWidth - 1) / 2,

				((float) targetHeight - 1) / 2,

				(Math.min(((float) targetWidth), 

						((float) targetHeight)) / 2),

						Path.Direction.CCW);

		// The clip has to be set before drawing, so pixels outside the circle stay transparent in
		// the ARGB_8888 bitmap.
		canvas.clipPath(path);

		// The whole source is scaled into the 50x50 rect without keeping its aspect ratio. A
		// 100x60 image, for example, is scaled by 0.5 horizontally and about 0.83 vertically.
		canvas.drawBitmap(scaleBitmapImage, 

				new Rect(0, 0, scaleBitmapImage.getWidth(), 

						scaleBitmapImage.getHeight()), 

						new Rect(0, 0, targetWidth, 

								targetHeight), null);

		return targetBitmap;

	}
	// Multitouch gestures are consumed without being passed on.
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		boolean isConsumed = true;
		// With two or more pointers the event is reported as handled and never reaches the
		// superclass. Single touches go to the Activity's default handling.
		if (event.getPointerCount() > 1)
		{
			System.out.println("Multitouch detected!");
			isConsumed=true;
		} else
		{
			isConsumed = super.onTouchEvent(event);
		}
		return isConsumed;
	}

}
