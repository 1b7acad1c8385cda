// Stand-in for Facebook's sign-in, a service that is not rebuilt here. The signed-in account is the
// one the run names with the system properties facebook.user.id and facebook.user.name; when the
// run names none, the sign-in is refused.
package com.facebook;

import com.facebook.model.GraphUser;

public final class FacebookSignIn {

	/** The signed-in user, or null when the sign-in is refused. */
	public static GraphUser signIn() {
		final String id = System.getProperty("facebook.user.id");
		final String name = System.getProperty("facebook.user.name");
		if (id == null || name == null) {
			return null;
		}
		return new GraphUser() {
			public String getId() {
				return id;
			}

			public String getName() {
				return name;
			}
		};
	}
}
