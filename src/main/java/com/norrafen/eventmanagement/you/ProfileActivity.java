/*
 * The stored user name decides the screen's state, and an empty name means signed out. The button
 * either signs in, or signs out by clearing everything sign-in stored. Signing in keeps the
 * returned user in the static user field and stores its name and id through
 * EventManagementResuableClass. showUser then redraws the label and the button text from the
 * stored name.
 */
package com.norrafen.eventmanagement.you;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSignIn;
import com.facebook.model.GraphUser;
import com.norrafen.eventmanagement.R;
import com.norrafen.eventmanagement.UnCaughtException;
import com.norrafen.eventmanagement.util.EventManagementResuableClass;
import com.norrafen.eventmanagement.util.EventManagenmentConstant;

/**
 * Shows who is signed in, and signs in with Facebook or out. The stored user name and id are what
 * the home screen reads for the profile picture.
 */
public class ProfileActivity extends Activity implements View.OnClickListener {
	/**
	 * Looked up once in onCreate; showUser rewrites the texts of user_name and sign_button.
	 */
	TextView title, user_name;
	ImageView user;
	RelativeLayout title_layout;
	Button sign_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
		// Makes this screen the one the process-wide crash handler finishes.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		title = (TextView) findViewById(R.id.myTitle);
		title.setText("Profile");
		user = (ImageView) findViewById(R.id.userAccountButton);
		// The title bar's account button is hidden on this screen.
		user.setVisibility(View.GONE);
		title_layout = (RelativeLayout) findViewById(R.id.titleBar);
		title_layout.setBackgroundColor(getResources().getColor(R.color.title_bar_color));
		user_name = (TextView) findViewById(R.id.profileName);
		sign_button = (Button) findViewById(R.id.signButton);
		sign_button.setOnClickListener(this);
		showUser();
	}

	/**
	 * Reads the stored name on each call, so it reflects the latest setUser.
	 */
	void showUser() {
		String name = EventManagementResuableClass.getUser(getApplicationContext());
		// "" is the signed-out state that sign-out writes below.
		if (name.equals("")) {
			user_name.setText("Nobody is signed in");
			sign_button.setText("Sign in with Facebook");
		} else {
			user_name.setText(name);
			sign_button.setText("Sign out");
		}
	}

	@Override
	public void onClick(View v) {
		if (v == sign_button) {
			// Uses the same test as showUser: an empty stored name means sign in, and anything
			// else means sign out.
			if (EventManagementResuableClass.getUser(getApplicationContext()).equals("")) {
				GraphUser signed_in = FacebookSignIn.signIn();
				// A null user means sign-in failed. Nothing is stored, and the label stays as it
				// was.
				if (signed_in == null) {
					Toast.makeText(getApplicationContext(), "Facebook sign-in failed", Toast.LENGTH_LONG).show();
					return;
				}
				// The GraphUser stays in the static field, while its name and id go through
				// EventManagementResuableClass for later reads.
				EventManagenmentConstant.user = signed_in;
				EventManagementResuableClass.setUser(getApplicationContext(), signed_in.getName());
				EventManagementResuableClass.setUserId(getApplicationContext(), signed_in.getId());
			} else {
				// Sign-out writes empty strings rather than removing the entries, which getUser
				// then reports as "".
				EventManagenmentConstant.user = null;
				EventManagementResuableClass.setUser(getApplicationContext(), "");
				EventManagementResuableClass.setUserId(getApplicationContext(), "");
			}
			// Redraws from the stored name so the label and button match the new state.
			showUser();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left);
	}
}
