/*
 * Starts the local server first, so that screens which fetch get answers. It then builds the home
 * screen from the package's launch intent and prints the view tree.
 */
package com.norrafen.eventmanagement;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches the app's launcher screen under Robolectric, as a device would, and prints
 * what it shows. Not a test; run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		OnDevice.startServer();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.norrafen.eventmanagement");
		// Building from the launch intent gives the activity the same intent a launcher tap would.
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, launcher).setup().get();
		System.out.println("Launched " + launcher.getComponent().getShortClassName() + "; the screen shows:");
		print(home.getWindow().getDecorView());
	}

	/**
	 * Walks depth first in child order, and an invisible view hides its whole subtree. TextViews,
	 * buttons included, print their text. Other leaf views with an id print the id's resource
	 * name, and leaves without an id print nothing.
	 */
	static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		} else if (view.getId() != View.NO_ID && !(view instanceof ViewGroup)) {
			System.out.println("  [" + view.getClass().getSimpleName() + "] "
					+ view.getResources().getResourceEntryName(view.getId()));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
