/*
 * Tests signing in and out on ProfileActivity, which is reached from the home screen's account
 * button. The Facebook sign-in class reads the account from the system properties facebook.user.id
 * and facebook.user.name, and refuses sign-in when either is missing. After sign-in, the test
 * checks the stored user and a new home screen's picture. Signing out must empty the stored user
 * and bring back the tab drawable.
 */
package com.norrafen.eventmanagement.you;

import static com.norrafen.eventmanagement.OnDevice.await;
import static com.norrafen.eventmanagement.OnDevice.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrafen.eventmanagement.HomePageActivity;
import com.norrafen.eventmanagement.OnDevice;
import com.norrafen.eventmanagement.R;
import com.norrafen.eventmanagement.util.EventManagementResuableClass;
import com.norrafen.eventmanagement.util.EventManagenmentConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

	/**
	 * The Robolectric application, whose stored user and id the asserts read.
	 */
	Context context = RuntimeEnvironment.getApplication();

	/**
	 * System properties outlast a test, so they are cleared first and each test starts with no
	 * account named.
	 */
	@Before
	public void nameNoAccount() {
		System.clearProperty("facebook.user.id");
		System.clearProperty("facebook.user.name");
	}

	static ProfileActivity openFromHome() {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(R.id.userAccountButton).performClick();
		return Robolectric.buildActivity(ProfileActivity.class, nextStarted()).setup().get();
	}

	@Test
	public void signingInShowsThePictureAtHomeAndSigningOutTheTab() throws Exception {
		OnDevice.startServer();
		System.setProperty("facebook.user.id", "1001");
		System.setProperty("facebook.user.name", "Asha");
		ProfileActivity profile = openFromHome();
		// The same signButton signs in here and, on a fresh profile screen further down, signs
		// out.
		profile.findViewById(R.id.signButton).performClick();
		assertEquals("Asha", ((TextView) profile.findViewById(R.id.profileName)).getText().toString());
		assertEquals("1001", EventManagementResuableClass.getUserId(context));
		assertEquals("Asha", EventManagenmentConstant.user.getName());

		ImageView picture = (ImageView) Robolectric.buildActivity(HomePageActivity.class).setup().get()
				.findViewById(R.id.userAccountButton);
		// The picture arrives from the network, so the wait ends only when the view holds a
		// bitmap.
		await(() -> picture.getDrawable() instanceof BitmapDrawable);
		// The bitmap the home tab shows for the signed-in user is expected to be 50 pixels wide.
		assertEquals(50, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

		openFromHome().findViewById(R.id.signButton).performClick();
		assertEquals("", EventManagementResuableClass.getUser(context));
		assertEquals("", EventManagementResuableClass.getUserId(context));
		ImageView tab = (ImageView) Robolectric.buildActivity(HomePageActivity.class).setup().get()
				.findViewById(R.id.userAccountButton);
		// After sign-out, the tab's background must again be built from the user_profile_tab
		// resource.
		assertEquals(R.drawable.user_profile_tab, shadowOf(tab.getBackground()).getCreatedFromResId());
	}

	@Test
	public void aRefusedSignInStoresNothing() {
		ProfileActivity profile = openFromHome();
		profile.findViewById(R.id.signButton).performClick();
		// No properties are set, so the sign-in is refused: a toast appears and nothing is stored.
		assertEquals("Facebook sign-in failed", ShadowToast.getTextOfLatestToast());
		assertEquals("", EventManagementResuableClass.getUser(context));
		assertEquals("Nobody is signed in", ((TextView) profile.findViewById(R.id.profileName)).getText().toString());
	}
}
